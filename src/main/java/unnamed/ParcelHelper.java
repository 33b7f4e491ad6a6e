package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Reads what ParcelWriter writes: object headers, field headers and optional parcelables.
public final class ParcelHelper {
    // Flags for a request written into a transaction parcel.
    public static final int DEFAULT_FLAGS = 0;

    // Reads an object header (id 20293) and returns the position where the object ends.
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int end = fieldEnd(parcel, header);
        if ((header & 0xFFFF) != 20293 || end < parcel.dataPosition() || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Bad safe-parcel header " + Integer.toHexString(header));
        }
        return end;
    }

    // Reads the size that belongs to header and returns the position where the field's value ends.
    public static int fieldEnd(Parcel parcel, int header) {
        int size = (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
        return parcel.dataPosition() + size;
    }

    // A leading 0 stands for null; 1 is followed by the value.
    public static Object readOptional(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
