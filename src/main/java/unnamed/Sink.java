package unnamed;

// Where a tracker delivers the nodes it tracks.
public interface Sink {
}
