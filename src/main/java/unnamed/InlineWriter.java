package unnamed;

import java.io.IOException;

// Lets a value encoder write its single value in place of the field it stands for.
public final class InlineWriter {
    public final ProtoEncoder encoder;
    public final int kind;
    public boolean inlined;
    public FieldDescriptor field;
    public boolean ignoreDefault;

    public InlineWriter(ProtoEncoder encoder, int kind) {
        this.encoder = encoder;
        this.kind = kind;
    }

    public final InlineWriter add(Object value) throws IOException {
        if (inlined) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        inlined = true;
        encoder.encodeField(field, value, ignoreDefault);
        return this;
    }
}
