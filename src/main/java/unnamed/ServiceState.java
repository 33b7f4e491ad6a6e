package unnamed;

// The monitoring service's lifecycle states.
public enum ServiceState {
    STOPPED,
    STARTING,
    WAITING_FOR_PLATFORM,
    PERMISSION_REQUIRED
}
