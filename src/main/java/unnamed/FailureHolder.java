package unnamed;

// Holds the listener a ServiceClient tells about failed connections.
public final class FailureHolder {
    public final FailureListener listener;

    public FailureHolder(FailureListener listener) {
        this.listener = listener;
    }
}
