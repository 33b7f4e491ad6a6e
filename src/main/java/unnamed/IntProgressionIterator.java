/*
 * Yields ints from start toward end by step, boxed as Objects, and yields nothing for an empty
 * range. hasRemaining stays true until end itself has been returned, so end must be reachable from
 * start in whole steps.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {
  public final int step;
  public final int end;
  public boolean hasRemaining;
  public int next;

  public IntProgressionIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;
    boolean hasRemaining = false;
    if (step > 0) {
      if (start <= end) {
        hasRemaining = true;
      }
    } else if (start >= end) {
      hasRemaining = true;
    }
    this.hasRemaining = hasRemaining;
    // For an empty range next starts at end with hasRemaining false, so calling next() throws
    // NoSuchElementException.
    this.next = hasRemaining ? start : end;
  }

  @Override
  public final boolean hasNext() {
    return hasRemaining;
  }

  @Override
  public final Object next() {
    int value = next;
    if (value == end) {
      if (!hasRemaining) {
        throw new NoSuchElementException();
      }
      hasRemaining = false;
      return value;
    }
    next = step + value;
    return value;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
