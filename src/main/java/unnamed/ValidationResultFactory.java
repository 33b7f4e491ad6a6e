package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

// Freezes collected errors into a result: each issue once, in the order first reported.
public final class ValidationResultFactory {
    public static ValidationErrors build(ValidationErrors errors) {
        return new ValidationErrors(Collections.unmodifiableList(new ArrayList(errors.map.keySet())),
                Collections.unmodifiableMap(new LinkedHashMap(errors.map)));
    }

    public static ValidationErrors fromErrors(ValidationErrors errors) {
        return build(errors);
    }
}
