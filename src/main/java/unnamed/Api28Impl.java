package unnamed;

import android.graphics.drawable.Icon;

// Icon calls that are public from API 28.
public final class Api28Impl {
    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }
}
