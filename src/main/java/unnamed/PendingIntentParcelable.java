/*
 * Wraps a single PendingIntent for parcel transfer. writeToParcel opens a header, writes the
 * intent as field 1 and closes the header. CREATOR, built by ParcelCreator with argument 3, is the
 * matching reader.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcelable extends SafeParcelableBase {

    public static final Parcelable.Creator CREATOR = new ParcelCreator(3);

    public final PendingIntent pendingIntent;

    public PendingIntentParcelable(
            PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishHeader needs the position returned here, so the begin and finish calls must
        // bracket every field write.
        int headerPosition = ParcelWriter.beginHeader(parcel, 20293);
        // Field id 1 must match the id the CREATOR reads for the intent.
        ParcelWriter.writeParcelable(parcel, 1, pendingIntent, flags);
        ParcelWriter.finishHeader(parcel, headerPosition);
    }
}
