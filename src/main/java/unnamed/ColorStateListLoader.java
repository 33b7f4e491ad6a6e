/*
 * Loads a ColorStateList for a resource id, checking a shared cache keyed by the Resources and
 * theme pair before doing any work. A cached entry is used only while its stored configuration and
 * theme hash still match; a mismatched entry is removed. On a miss the resource is resolved into a
 * per-thread TypedValue. Resources that are not inline colours are inflated from XML. Only a
 * successful inflation is cached; anything else falls back to FrameworkColorLoader, whose result
 * is returned uncached.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

public abstract class ColorStateListLoader {
    public static ColorStateList loadColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The key pairs the Resources with the theme, so the same id can hold a separate entry for
        // each theme.
        ColorCacheKey cacheKey = new ColorCacheKey(resources, theme);
        ColorStateList colorStateList = null;
        ColorStateList cached = null;
        // All cache reads and removals happen under ColorCache.lock; the lock is released before
        // any inflation, so slow XML parsing never blocks other callers.
        synchronized (ColorCache.lock) {
            SparseArray entries = (SparseArray) ColorCache.entries.get(cacheKey);
            if (entries != null && entries.size() > 0) {
                ColorCacheEntry entry = (ColorCacheEntry) entries.get(resId);
                if (entry != null) {
                    // A null theme matches only an entry stored with theme hash zero; a non-null
                    // theme must match the stored hash exactly. Any change in configuration, such
                    // as a new orientation, also invalidates the entry.
                    if (entry.configuration.equals(resources.getConfiguration()) && ((theme == null && entry.themeHash == 0) || (theme != null && entry.themeHash == theme.hashCode()))) {
                        cached = entry.value;
                    } else {
                        // Cached for another configuration or theme.
                        entries.remove(resId);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue is kept per thread and reused, so concurrent callers never share it and
        // no new object is made per call.
        ThreadLocal threadLocal = ColorCache.tempTypedValue;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        // Passing true resolves references, so the type seen below is that of the final value.
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        // Types 28 to 31 are TypedValue's inline colour ints, which have no XML to parse; they
        // skip inflation and go to the framework path.
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(resId);
            try {
                colorStateList = ColorStateListXmlInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // The parser is closed in finally, whether inflation succeeded or threw.
                xml.close();
            }
        }
        if (colorStateList != null) {
            ColorCache.put(cacheKey, resId, colorStateList, theme);
        } else {
            // This result is not stored in the cache, so the next call for the same id reaches
            // this point again.
            colorStateList = FrameworkColorLoader.load(resources, resId, theme);
        }
        return colorStateList;
    }
}
