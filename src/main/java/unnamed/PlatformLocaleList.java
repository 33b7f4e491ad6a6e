/*
 * Adapts a platform LocaleList to LocaleListWrapper.Impl by forwarding each call to the stored
 * list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

// LocaleListWrapper backing that delegates to the platform LocaleList (API 24+).
public final class PlatformLocaleList implements LocaleListWrapper.Impl {
    public final LocaleList list;

    public PlatformLocaleList(LocaleList list) {
        this.list = list;
    }

    @Override
    public Locale get(int index) {
        // Index bounds are whatever the platform LocaleList enforces; no check is made here.
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String toLanguageTags() {
        return list.toLanguageTags();
    }
}
