/*
 * User profile model nested in UserDTO, mapped from JSON keys and passed as a Parcelable. All
 * eight fields are strings, including id and birthday, and each is written and read in one fixed
 * order. The inherited errorCode is not parceled and is null after a round trip.
 */
package vcc.sohasdk.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonKey;

import vcc.sohasdk.model.BaseDTO;

public class UserInformationDTO extends BaseDTO implements Parcelable{
    @JsonKey(name = "id") public String id = null;
    @JsonKey(name = "vietid_id") public String vietid = null;
    @JsonKey(name = "username") public String userName = null;
    @JsonKey(name = "email") public String email = null;
    @JsonKey(name = "avatar") public String avatar = null;
    @JsonKey(name = "birthday") public String birthday = null;
    @JsonKey(name = "full_name") public String fullName = null;
    @JsonKey(name = "mobile_number") public String mobileNumber = null;
    
    public UserInformationDTO () {
        super();
    } 
    
    public UserInformationDTO (Parcel parcel) {
        super();
        // Reads must follow the order of writeToParcel exactly. A field added in only one of the
        // two methods, or at a different position, shifts every later value; for example, email
        // would then land in userName.
        id= parcel.readString();
        vietid= parcel.readString();
        userName= parcel.readString();
        email= parcel.readString();
        avatar= parcel.readString();
        birthday= parcel.readString();
        fullName= parcel.readString();
        mobileNumber= parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, vietid, userName, email, avatar, birthday, fullName, mobileNumber; null
        // strings are written and read back as null.
        dest.writeString(id);
        dest.writeString(vietid);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(birthday);
        dest.writeString(fullName);
        dest.writeString(mobileNumber);
    }

    /**
     * Parcelable needs a static field with exactly this name; UserDTO reaches it through
     * readParcelable.
     */
    public static final Parcelable.Creator<UserInformationDTO> CREATOR = new Parcelable.Creator<UserInformationDTO>() {  
        public final UserInformationDTO createFromParcel(Parcel in) {  
            return new UserInformationDTO(in);  
        }  

        public final UserInformationDTO[] newArray(int size) {  
            return new UserInformationDTO[size];  
        }  
    };  
}
