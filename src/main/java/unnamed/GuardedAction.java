package unnamed;

// Work run inside the event store's critical section; returns its result.
public interface GuardedAction {
    Object execute();
}
