package unnamed;

// Settings of the event store.
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10000L);

    // How long EventStore.getDatabase keeps retrying a locked database.
    public final long lockTimeoutMs;

    public StoreConfig(long lockTimeoutMs) {
        this.lockTimeoutMs = lockTimeoutMs;
    }
}
