package unnamed;

// Checked failure to encode a request body.
public final class EncodingFailure extends Exception {
    public EncodingFailure(String message) {
        super(message);
    }
}
