package unnamed;

// Base of the parcelables written in safe-parcel form (object header, then id-and-size fields).
public abstract class SafeParcelableBase extends ParcelableBase {
}
