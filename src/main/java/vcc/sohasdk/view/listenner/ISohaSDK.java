/*
 * A token callback that extends Parcelable, so an implementation can be carried inside a Parcel
 * such as a Bundle.
 */
package vcc.sohasdk.view.listenner;

import android.os.Parcelable;

public interface ISohaSDK extends Parcelable {
    void returnToken(String token);
}
