package unnamed;

// The next tracker in a chain: takes a node for a sink, as TimestampTracker forwards it.
public interface ChainedTracker {
    void track(Sink sink, Node node);
}
