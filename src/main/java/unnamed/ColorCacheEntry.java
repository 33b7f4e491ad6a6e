package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

// A cached color state list with the configuration and theme hash it was inflated under.
public final class ColorCacheEntry {
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public ColorCacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.value = value;
        // A copy, so later changes to the live configuration make the entry stale.
        this.configuration = new Configuration(configuration);
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
