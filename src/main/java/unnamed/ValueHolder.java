package unnamed;

import java.util.ArrayList;
import java.util.List;

// Holds one value: a regex match (with its lazily made groups), a view, or the object a toString is built for.
public final class ValueHolder {
    public final Object value;
    public Object groups;
    private final List<String> fields = new ArrayList<>();

    public ValueHolder(Object value) {
        this.value = value;
    }

    public final ValueHolder add(Object fieldValue, String name) {
        fields.add(name + "=" + fieldValue);
        return this;
    }

    @Override
    public final String toString() {
        return value.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
    }
}
