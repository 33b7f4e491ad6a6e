package unnamed;

// Holds the monitoring service's current state; the service synchronises on it around changes.
public final class ServiceStateHolder {
    public volatile ServiceState current;

    public final synchronized void transitionTo(ServiceState next) {
        this.current = next;
    }

    /**
     * Called once the projection is granted: the service is running and waits for a ride
     * platform's offer to appear.
     */
    public final synchronized void markActive() {
        transitionTo(ServiceState.WAITING_FOR_PLATFORM);
    }
}
