/*
 * Builds a locale list wrapper for a Configuration. On API 24 and later it wraps the platform
 * LocaleList taken from the configuration; on older releases it wraps a legacy list.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleHelper {
    public static LocaleListWrapper forConfiguration(Configuration config) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 24) {
            return new LocaleListWrapper(new PlatformLocaleList(ConfigurationApi24.getLocales(config)));
        }
        // Before API 24 a Configuration exposes only one locale, through its locale field.
        Locale[] locales = new Locale[]{config.locale};
        if (sdk >= 24) {
            int marker = LocaleListWrapper.marker;
            LocaleList list = LocaleListApi24.create(locales);
            return new LocaleListWrapper(new PlatformLocaleList(list));
        }
        return new LocaleListWrapper(new LegacyLocaleList(locales));
    }
}
