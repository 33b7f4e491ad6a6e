package unnamed;

import android.os.Parcelable;

// Outcome of a service connection or call; status code 0 is success.
public final class ConnectionStatus {
    // Reads a status parcel (field 1 is the code).
    public static final Parcelable.Creator CREATOR = new ParcelCreator(2);

    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
