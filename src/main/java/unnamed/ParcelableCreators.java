/*
 * Decodes a NamedVersion from a safe parcel. After the object header it reads fields 1 to 3 by id,
 * passes over any others and leaves the parcel positioned at the object's end. Only kind 24 is
 * accepted.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Reads plain parcelables by kind; kind 24 is NamedVersion (1 name, 2 default version, 3 version).
public final class ParcelableCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        if (kind != 24) {
            throw new IllegalArgumentException("No parcelable of kind " + kind);
        }
        int end = ParcelHelper.readObjectHeader(in);
        String name = null;
        int defaultVersion = 0;
        // A parcel missing fields still builds a NamedVersion: name stays null, defaultVersion
        // stays 0 and version stays -1.
        long version = -1L;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int fieldEnd = ParcelHelper.fieldEnd(in, header);
            switch (header & 0xFFFF) {
                case 1:
                    name = in.readString();
                    break;
                case 2:
                    defaultVersion = in.readInt();
                    break;
                case 3:
                    version = in.readLong();
                    break;
                default:
                    break;
            }
            in.setDataPosition(fieldEnd);
        }
        // Moving to end after the loop places the parcel just past this object, so a caller
        // reading a list can go straight on to the next item.
        in.setDataPosition(end);
        return new NamedVersion(name, defaultVersion, version);
    }

    @Override
    public Object[] newArray(int size) {
        return new NamedVersion[size];
    }
}
