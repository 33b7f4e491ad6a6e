package unnamed;

import java.io.IOException;
import java.util.Map;

// Writes a map entry as a message: the key as field 1, the value as field 2.
public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        Map.Entry entry = (Map.Entry) value;
        ValueWriter writer = (ValueWriter) context;
        writer.addObject(ProtoEncoder.KEY_FIELD, entry.getKey());
        writer.addObject(ProtoEncoder.VALUE_FIELD, entry.getValue());
    }
}
