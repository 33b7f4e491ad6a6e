package unnamed;

// The platform-specific helper PlatformSupport picks for the running SDK level.
public abstract class PlatformHelper {
}
