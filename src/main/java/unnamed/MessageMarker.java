package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks a type as an encodable message; also the key of message field specs.
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageMarker {
}
