package unnamed;

import java.io.IOException;

// A value encoder registered for one type; the value is checked against the type before use.
public final class ValueEncoderEntry implements ValueEncoder {
    public final Class type;
    public final ValueEncoder encoder;

    public ValueEncoderEntry(Class type, ValueEncoder encoder) {
        this.type = type;
        this.encoder = encoder;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        encoder.encode(type.cast(value), context);
    }
}
