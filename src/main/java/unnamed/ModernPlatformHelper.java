package unnamed;

// PlatformHelper for SDK level 34 and above, and off Android.
public final class ModernPlatformHelper extends PlatformHelper {
}
