/*
 * Chooses one PlatformHelper at class load. LegacyPlatformHelper is used only when the SDK level
 * is known and below 34; otherwise, including when it is null, ModernPlatformHelper is used.
 */
package unnamed;

public abstract class PlatformSupport
{
    public static final PlatformHelper HELPER;
    
    static {
        final Integer sdkInt = BuildInfo.sdkInt;
        PlatformHelper helper;
        if (sdkInt != null && sdkInt < 34) {
            helper = new LegacyPlatformHelper();
        }
        else {
            helper = new ModernPlatformHelper();
        }
        HELPER = helper;
    }
    
    public PlatformSupport() {
    }
    
    public PlatformSupport(final int n) {
    }
}
