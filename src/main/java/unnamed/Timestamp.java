package unnamed;

// A point in time in nanoseconds, ordered so trackers can keep the earliest.
public final class Timestamp implements Comparable {
    public final long nanos;

    public Timestamp(final long nanos) {
        this.nanos = nanos;
    }

    @Override
    public int compareTo(final Object other) {
        return Long.compare(this.nanos, ((Timestamp) other).nanos);
    }
}
