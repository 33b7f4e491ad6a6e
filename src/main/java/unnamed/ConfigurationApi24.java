package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

// Configuration calls that exist from API 24.
public final class ConfigurationApi24 {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }
}
