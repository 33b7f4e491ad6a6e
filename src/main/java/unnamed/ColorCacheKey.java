package unnamed;

import android.content.res.Resources;

import java.util.Objects;

// Key of the color state list cache: the Resources and the Theme a list was inflated for.
public final class ColorCacheKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorCacheKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorCacheKey)) {
            return false;
        }
        ColorCacheKey other = (ColorCacheKey) obj;
        return resources.equals(other.resources) && ColorMath.safeEquals(theme, other.theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
