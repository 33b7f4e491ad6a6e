package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

// Process-wide cache of inflated color state lists, per Resources/Theme and then per resource id.
public final class ColorCache {
    public static final Object lock = new Object();
    public static final WeakHashMap<ColorCacheKey, SparseArray<ColorCacheEntry>> entries = new WeakHashMap<>(0);
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    public static void put(ColorCacheKey key, int resId, ColorStateList value, Resources.Theme theme) {
        synchronized (lock) {
            SparseArray<ColorCacheEntry> forKey = entries.get(key);
            if (forKey == null) {
                forKey = new SparseArray<>();
                entries.put(key, forKey);
            }
            forKey.append(resId, new ColorCacheEntry(value, key.resources.getConfiguration(), theme));
        }
    }
}
