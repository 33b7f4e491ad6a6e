package unnamed;

// Receives the result of a connection attempt.
public interface ResultCallback {
    void handleResult(ConnectionStatus status);
}
