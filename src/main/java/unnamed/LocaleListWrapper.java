package unnamed;

import java.util.Locale;

// A list of locales, backed by the platform LocaleList on API 24+ or by a plain array below it.
public final class LocaleListWrapper {
    // First API level whose Configuration holds a whole LocaleList.
    public static final int marker = 24;

    public final Impl impl;

    public LocaleListWrapper(Impl impl) {
        this.impl = impl;
    }

    public Locale get(int index) {
        return impl.get(index);
    }

    public int size() {
        return impl.size();
    }

    public String toLanguageTags() {
        return impl.toLanguageTags();
    }

    // What the two backings provide.
    public interface Impl {
        Locale get(int index);

        int size();

        String toLanguageTags();
    }
}
