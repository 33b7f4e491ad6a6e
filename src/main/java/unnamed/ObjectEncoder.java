package unnamed;

import java.io.IOException;

// Writes the fields of one value to a ValueWriter context.
public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
