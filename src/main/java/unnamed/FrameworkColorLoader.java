package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

// Loads a color state list through the framework, themed.
public final class FrameworkColorLoader {
    public static ColorStateList load(Resources resources, int resId, Resources.Theme theme) {
        return resources.getColorStateList(resId, theme);
    }
}
