/*
 * Forwards tracking to delegate while minimum temporarily holds the earlier of itself and the
 * node's timestamp, restored afterwards.
 */
package unnamed;

public final class TimestampTracker {
  public Timestamp minimum;
  public ChainedTracker delegate;

  public final void forwardTracked(Sink sink, Node node) {
    Timestamp value = node.timestamp();
    Timestamp current = minimum;
    minimum = value.compareTo(current) < 0 ? value : current;
    delegate.track(sink, node);
    minimum = current;
  }
}
