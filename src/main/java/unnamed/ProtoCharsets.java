package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// The charset protobuf strings use.
public final class ProtoCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private ProtoCharsets() {
    }
}
