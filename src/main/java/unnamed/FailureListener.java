package unnamed;

// Told when a service connection fails.
public interface FailureListener {
    void onFailure(ConnectionStatus status);
}
