package unnamed;

import java.lang.annotation.Annotation;

// A ProtobufField built in code: the given number with the default varint encoding.
public final class FieldConfig implements ProtobufField {
    public final int number;

    public FieldConfig(int number) {
        this.number = number;
    }

    @Override
    public final int number() {
        return number;
    }

    @Override
    public final Encoding encoding() {
        return Encoding.DEFAULT;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return ProtobufField.class;
    }
}
