package unnamed;

// Where delays go when a dispatcher has none of its own: 0 the shared delay thread, 1 the main thread.
public abstract class DelayDefaults {
    public static final int mode = Boolean.getBoolean("kotlinx.coroutines.main.delay") ? 1 : 0;
}
