/*
 * Parcelable value made of a name and a version. A version of -1 means "use defaultVersion", and
 * every comparison, hash, string and parcel write goes through getVersion, never through the raw
 * version field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NamedVersion extends ParcelableBase
{
    public static final Parcelable.Creator CREATOR;
    public final String name;
    public final int defaultVersion;
    public final long version;
    
    /**
     * Sets defaultVersion to -1, so with version -1 getVersion still returns -1.
     */
    public NamedVersion(final String name, final long version) {
        this.name = name;
        this.version = version;
        this.defaultVersion = -1;
    }
    
    /**
     * Example: (name, 5, -1) yields 5, and (name, 5, 7) yields 7.
     */
    public final long getVersion() {
        return (this.version == -1L) ? this.defaultVersion : this.version;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof NamedVersion) {
            final NamedVersion namedVersion = (NamedVersion)o;
            // Names are compared null-safely and versions by their effective value, so (n, 5, -1)
            // equals (n, 7, 5).
            if (((this.name != null && this.name.equals(namedVersion.name)) || (this.name == null && namedVersion.name == null)) && this.getVersion() == namedVersion.getVersion()) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Uses the same effective version as equals, so equal objects hash alike.
        return Arrays.hashCode(new Object[] { this.name, this.getVersion() });
    }
    
    @Override
    public final String toString() {
        final ValueHolder helper = new ValueHolder(this);
        helper.add(this.name, "name");
        helper.add(this.getVersion(), "version");
        return helper.toString();
    }
    
    /**
     * Writes field 1 as the name, field 2 as a 4-byte int holding defaultVersion, and field 3 as
     * an 8-byte long holding the effective version. finishHeader closes the block opened by
     * beginHeader.
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.defaultVersion);
        final long version = this.getVersion();
        ParcelWriter.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.finishHeader(parcel, header);
    }
    
    public NamedVersion(final String name, final int defaultVersion, final long version) {
        this.name = name;
        this.defaultVersion = defaultVersion;
        this.version = version;
    }
    
    static {
        // The static CREATOR field is what the Parcelable convention reads to rebuild instances.
        CREATOR = new ParcelableCreators(24);
    }
}
