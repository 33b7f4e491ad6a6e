package unnamed;

import java.io.IOException;

// Writes one value as a single primitive through its context's add.
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
