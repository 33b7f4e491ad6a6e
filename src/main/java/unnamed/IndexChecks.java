package unnamed;

// Index checks for the list views.
public abstract class IndexChecks {
    // Returns index when 0 <= index < size, else throws IndexOutOfBoundsException.
    public static int checkIndex(final int index, final int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }
}
