/*
 * Serializes an install request as a safe parcel: an object header with id 20293, the feature list
 * as field 1 and urgent as field 2, followed by the object's size patched into its header.
 */
package unnamed;

import android.os.Parcel;

import java.util.List;

// Request naming the modules (NamedVersion features) to install, written as a safe parcel.
public final class ParcelableRequest extends SafeParcelableBase {
    public final List<NamedVersion> features;
    public final boolean urgent;

    public ParcelableRequest(List<NamedVersion> features, boolean urgent) {
        this.features = features;
        this.urgent = urgent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeTypedList(parcel, 1, features, flags);
        // Field 2 always holds 4 bytes, so its header is written up front instead of being patched
        // afterwards like the list field.
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(urgent ? 1 : 0);
        ParcelWriter.finishHeader(parcel, start);
    }
}
