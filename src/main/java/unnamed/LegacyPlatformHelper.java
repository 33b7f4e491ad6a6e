package unnamed;

// PlatformHelper for SDK levels below 34.
public final class LegacyPlatformHelper extends PlatformHelper {
}
