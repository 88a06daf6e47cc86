/*
 * Login response model, mapped from JSON keys and passed between Android components as a
 * Parcelable. The parcel constructor reads the fields in the exact order writeToParcel writes
 * them: token, vietidToken, userInformationDTO, requireUpdateInfo. The inherited errorCode is not
 * parceled, so it is null after a round trip.
 */
package vcc.sohasdk.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonKey;

import vcc.sohasdk.model.BaseDTO;

public class UserDTO extends BaseDTO implements Parcelable{
    @JsonKey(name = "token") public String token = null;
    @JsonKey(name = "vietid_token") public String vietidToken = null;
    @JsonKey(name = "user") public UserInformationDTO userInformationDTO = null;
    @JsonKey(name = "require_update_info") public String requireUpdateInfo = null;
    
    public UserDTO () {
        super();
    } 
    
    public UserDTO (Parcel parcel) {
        super();
        token = parcel.readString();
        vietidToken = parcel.readString();
        // Uses this class's loader to rebuild the nested UserInformationDTO; a null written by
        // writeParcelable reads back as null.
        userInformationDTO = parcel.readParcelable(getClass().getClassLoader());
        requireUpdateInfo = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(vietidToken);
        dest.writeParcelable(this.userInformationDTO, flags);
        dest.writeString(requireUpdateInfo);
    }

    /**
     * Parcelable needs a static field with exactly this name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UserDTO> CREATOR = new Parcelable.Creator<UserDTO>() {  
        public final UserDTO createFromParcel(Parcel in) {  
            return new UserDTO(in);  
        }  

        public final UserDTO[] newArray(int size) {  
            return new UserDTO[size];  
        }  
    };  
}
