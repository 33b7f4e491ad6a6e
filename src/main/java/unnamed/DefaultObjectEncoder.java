package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;

// Writes each @ProtobufField field of a value that has no registered encoder.
public final class DefaultObjectEncoder implements ObjectEncoder {
    public static final DefaultObjectEncoder INSTANCE = new DefaultObjectEncoder();

    @Override
    public final void encode(Object value, Object context) throws IOException {
        for (Field f : value.getClass().getDeclaredFields()) {
            ProtobufField ann = f.getAnnotation(ProtobufField.class);
            if (ann == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                ((ValueWriter) context).addObject(
                        new FieldDescriptor(f.getName(), Collections.singletonMap(ProtobufField.class, ann)), f.get(value));
            } catch (IllegalAccessException e) {
                throw new EncodingException("Cannot read field " + f.getName());
            }
        }
    }
}
