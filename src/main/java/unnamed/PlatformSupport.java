package unnamed;

public abstract class PlatformSupport
{
    public static final PlatformHelper add;
    
    static {
        final Integer sdkInt = BuildInfo.sdkInt;
        PlatformHelper helper;
        if (sdkInt != null && sdkInt < 34) {
            helper = new LegacyPlatformHelper();
        }
        else {
            helper = new ModernPlatformHelper();
        }
        add = helper;
    }
    
    public PlatformSupport() {
    }
    
    public PlatformSupport(final int n) {
    }
}
