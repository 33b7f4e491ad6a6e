package unnamed;

import java.io.IOException;

// Where an object encoder writes its fields: protobuf or JSON.
public interface ValueWriter {
    ValueWriter addLong(FieldDescriptor field, long value) throws IOException;

    ValueWriter addObject(FieldDescriptor field, Object obj) throws IOException;
}
