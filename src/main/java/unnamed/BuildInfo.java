package unnamed;

// The Android SDK level, read reflectively so that it is null off Android.
public abstract class BuildInfo {
    public static final Integer sdkInt;

    static {
        Integer sdk;
        try {
            final Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            sdk = value instanceof Integer ? (Integer) value : null;
        } catch (Throwable t) {
            sdk = null;
        }
        sdkInt = sdk;
    }
}
