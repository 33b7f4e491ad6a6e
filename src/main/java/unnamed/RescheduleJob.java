package unnamed;

// Reschedules uploads for every context that still has events (run by MultiRoleDelegate.execute).
public final class RescheduleJob {
    public final EventStore store;
    public final CompositeHolder scheduler;

    public RescheduleJob(EventStore store, CompositeHolder scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
