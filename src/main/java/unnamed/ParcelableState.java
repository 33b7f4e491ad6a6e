/*
 * A parcelable pair of a count and a flag, written as a header block that holds field 1 for the
 * flag and field 2 for the count.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends SafeParcelableBase {

    public static final Parcelable.Creator CREATOR = new ParcelCreator(1);

    public final int count;
    public final boolean flag;

    public ParcelableState(int count, boolean flag) {
        this.flag = flag;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is what finishHeader needs to close the block, so the
        // two calls must bracket every field write.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(flag ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 2, 4);
        dest.writeInt(count);
        ParcelWriter.finishHeader(dest, start);
    }
}
