package unnamed;

// Shared empty arrays for containers that hold nothing yet.
public final class ArrayDefaults {
    public static final Object[] SHARED = new Object[0];

    private ArrayDefaults() {
    }
}
