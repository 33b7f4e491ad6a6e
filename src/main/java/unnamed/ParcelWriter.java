package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// Writes safe-parcel fields: each field is a header (id and size) followed by its value.
public final class ParcelWriter {

    // Writes a header whose size is filled in later and returns where the value starts.
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Writes the size of everything written since beginHeader into its header.
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    // A size below 0xFFFF shares the int with the id; a larger one follows in its own int.
    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    // A null value writes no field.
    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginHeader(parcel, id);
            parcel.writeString(value);
            finishHeader(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishHeader(parcel, start);
        }
    }

    // Writes the count, then each item preceded by its size.
    public static void writeTypedList(Parcel parcel, int id, List<? extends Parcelable> list, int flags) {
        int start = beginHeader(parcel, id);
        parcel.writeInt(list.size());
        for (Parcelable item : list) {
            int sizePosition = parcel.dataPosition();
            parcel.writeInt(0);
            int itemStart = parcel.dataPosition();
            item.writeToParcel(parcel, flags);
            int end = parcel.dataPosition();
            parcel.setDataPosition(sizePosition);
            parcel.writeInt(end - itemStart);
            parcel.setDataPosition(end);
        }
        finishHeader(parcel, start);
    }
}
