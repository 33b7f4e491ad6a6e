package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// The protobuf field number and integer encoding of a field.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtobufField {
    int number();

    Encoding encoding() default Encoding.DEFAULT;

    enum Encoding { DEFAULT, SIGNED, FIXED }
}
