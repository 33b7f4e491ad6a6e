package unnamed;

// Something tracked by time: it reports when it is due.
public interface Node {
    Timestamp timestamp();
}
