package unnamed;

// An encoded event payload and the name of its encoding.
public final class PayloadInfo {
    public final String encoding;
    public final byte[] bytes;

    public PayloadInfo(String encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
