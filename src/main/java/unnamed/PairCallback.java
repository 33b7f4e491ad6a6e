package unnamed;

// A remote call: runs against a connected client and completes the given task completion.
public interface PairCallback {
    void accept(Object client, Object completion);
}
