package unnamed;

// Called with a value (and its context) that no encoder can write.
public interface EncoderCallback {
    void fail(Object value, Object context);
}
