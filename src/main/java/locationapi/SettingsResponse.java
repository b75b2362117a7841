/*
 * A parcelable settings-check answer holding only a Status; writeToParcel writes that status and
 * CREATOR reads it back through Status.CREATOR, so both sides share one layout.
 */
package locationapi;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import parcelable.AbstractParcelable;

/** The service's answer to a settings check. */
public final class SettingsResponse extends AbstractParcelable {
    public static final Creator<SettingsResponse> CREATOR = new Creator<SettingsResponse>() {
        public SettingsResponse createFromParcel(Parcel in) {
            return new SettingsResponse(Status.CREATOR.createFromParcel(in));
        }

        // Gives an array of nulls of the requested size.
        public SettingsResponse[] newArray(int size) {
            return new SettingsResponse[size];
        }
    };

    public final Status status;

    public SettingsResponse(Status status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        status.writeToParcel(dest, flags);
    }
}
