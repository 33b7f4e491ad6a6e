/*
 * Turns a safe parcel into one of three value types chosen by kind. The loop reads field headers
 * up to the object's end and keeps only the fields that kind understands. The value is built after
 * the loop, and fields a kind does not know are passed over by jumping to their recorded end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

// Reads safe parcels by kind: 1 ParcelableState, 2 a status (ConnectionStatus), 3 PendingIntentParcelable.
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    // Unknown fields are skipped by their size.
    @Override
    public Object createFromParcel(Parcel in) {
        int end = ParcelHelper.readObjectHeader(in);
        int number = 0;
        boolean flag = false;
        PendingIntent intent = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int fieldEnd = ParcelHelper.fieldEnd(in, header);
            // The low 16 bits are the field id; fieldEnd has already consumed the size, whether it
            // sat in the high bits or in a following int.
            int id = header & 0xFFFF;
            if (kind == 1 && id == 1) {
                flag = in.readInt() != 0;
            } else if ((kind == 1 && id == 2) || (kind == 2 && id == 1)) {
                number = in.readInt();
            } else if (kind == 3 && id == 1) {
                intent = PendingIntent.CREATOR.createFromParcel(in);
            }
            // Jumping to fieldEnd, rather than relying on how much was read, keeps the cursor on
            // the next header even when a value is shorter than its declared size.
            in.setDataPosition(fieldEnd);
        }
        in.setDataPosition(end);
        switch (kind) {
            case 1:
                return new ParcelableState(number, flag);
            case 2:
                return new ConnectionStatus(number);
            // Every kind other than 1 or 2, not just 3, yields a PendingIntentParcelable, and its
            // intent is null when field 1 was absent.
            default:
                return new PendingIntentParcelable(intent);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new ParcelableState[size];
            case 2:
                return new ConnectionStatus[size];
            default:
                return new PendingIntentParcelable[size];
        }
    }
}
