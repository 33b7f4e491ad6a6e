/*
 * A Set view that works in one of two modes fixed by its constructor: mode 0 shows the entries of
 * a GroupedMap, and mode 1 shows the keys of a map whose values are collections. Each Set
 * operation switches on mode and forwards to the backing map, the GroupedMap's delegate, or its
 * holder's CollectionMap, so changes made through the view land in those maps. remove(Object) also
 * empties the collection that the removed key mapped to. In mode 0, bulk removal and retention
 * fall back to per-element removal, or to the holder's cached key view, when the first path throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Objects;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class KeySetView extends AbstractSet {
    // 0: entry view of a GroupedMap, 1: key view of a map of collections
    public final int mode;
    /**
     * In mode 0 this is a GroupedMap, cast back on each use; in mode 1 it is a map whose values
     * are Collections, since remove casts each removed value to Collection.
     */
    public final Map backing;

    /**
     * Builds a mode-1 key view; backing.getClass() throws NullPointerException for a null map
     * before anything is stored.
     */
    public KeySetView(final MapHolder holder, final Map backing) {
        super();
        this.mode = 1;
        backing.getClass();
        this.backing = backing;
    }

    /**
     * Both mode-1 removeAll and mode 0's first attempt go through CollectionOps.removeAll with
     * this view as the target.
     */
    public final boolean removeAllImpl(final Collection elements) {
        return CollectionOps.removeAll(this, elements);
    }

    /**
     * After the null check, AbstractCollection.retainAll walks this view's iterator and removes
     * each element the argument lacks, so an iterator that cannot remove shows up here as
     * UnsupportedOperationException.
     */
    public final boolean retainAllImpl(final Collection elements) {
        elements.getClass();
        return super.retainAll(elements);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final void clear() {
        switch (this.mode) {
            case 0:
                ((GroupedMap) this.backing).clear();
                return;
            default:
                // Mode 1 empties the map key by key through KeyIterator.remove rather than calling
                // backing.clear().
                Iterator it = iterator();
                while (true) {
                    KeyIterator entryIterator = (KeyIterator) it;
                    if (!entryIterator.hasNext()) {
                        return;
                    }
                    entryIterator.next();
                    entryIterator.remove();
                }
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean contains(final Object element) {
        switch (this.mode) {
            case 0:
                Collection c = ((GroupedMap) this.backing).delegate.entrySet();
                c.getClass();
                // Some entry sets throw for a null or wrongly typed element; such elements are
                // reported as not contained.
                try {
                    return c.contains(element);
                } catch (ClassCastException | NullPointerException e) {
                    return false;
                }
            default:
                return this.backing.containsKey(element);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean isEmpty() {
        switch (this.mode) {
            case 0:
                return ((GroupedMap) this.backing).isEmpty();
            default:
                return this.backing.isEmpty();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new GroupedEntryIterator((GroupedMap) this.backing);
            default:
                final Iterator iterator = this.backing.entrySet().iterator();
                return new KeyIterator(this, iterator);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean remove(final Object o) {
        switch (this.mode) {
            case 0:
                // Membership is checked against the delegate's entry set, but the removal itself
                // goes by key to the holder's CollectionMap.
                if (contains(o)) {
            final Map.Entry entry = (Map.Entry) o;
            Objects.requireNonNull(entry);
            final GroupedMap grouped = (GroupedMap) this.backing;
            final Object key = entry.getKey();
            final CollectionMap backingMap = grouped.holder.backingMap;
            backingMap.getClass();
            Object removed;
            try {
                // A type or null failure from the map counts as nothing removed; true is still
                // returned because contains already succeeded.
                removed = backingMap.remove(key);
            } catch (ClassCastException | NullPointerException ex) {
                removed = null;
            }
            final Collection c = (Collection)removed;
            if (c != null) {
                c.size();
                // The removed value collection is emptied as well, so any other reference to it
                // sees no elements.
                c.clear();
            }
            return true;
                }
                return false;
            default:
                final Collection c2 = (Collection)backing.remove(o);
                boolean changed = false;
                if (c2 != null) {
                    final int size2 = c2.size();
                    c2.clear();
                    // True only if the removed collection had elements: removing key a mapped to
                    // [x, y] returns true, a key mapped to an empty collection is removed yet
                    // reports false, and an absent key gives false.
                    if (size2 > 0) {
                        changed = true;
                    }
                }
                return changed;
        }
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean removeAll(Collection collection) {
        switch (this.mode) {
            case 0:
                try {
            // throw null raises NullPointerException, which the UnsupportedOperationException
            // handler does not catch, so a null argument fails before any change.
            if (collection == null)
                throw null;
            return CollectionOps.removeAll(this, collection);
                } catch (UnsupportedOperationException ex) {
                    // Fallback when bulk removal is unsupported: each element goes through
                    // remove(Object), and the result is true if any single call changed the map.
                    boolean changed = false;
                    final Iterator iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        changed |= this.remove(iterator.next());
                    }
                    return changed;
                }
            default:
                return this.removeAllImpl(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean retainAll(Collection collection) {
        switch (this.mode) {
            case 0:
                try {
            if (collection == null) {
                throw null;
            }
            return this.retainAllImpl(collection);
                } catch (UnsupportedOperationException ex) {
                    // Sizes the key set for HashSet's 0.75 load factor: 2 elements give capacity
                    // 3, 12 give ceil(12 / 0.75) = 16, and sizes from 2^30 up are capped at
                    // Integer.MAX_VALUE.
                    final int size = collection.size();
                    Object keys;
                    if (size < 3) {
                        if (size < 0) {
                            Guards.throwIllegalArgument(ProtoReflect.formatMessage(size, "expectedSize cannot be negative but was: "));
                            return false;
                        }
                        keys = new HashSet(size + 1);
                    } else if (size < 1073741824) {
                        keys = new HashSet((int)Math.ceil(size / 0.75));
                    }
                    else {
                        keys = new HashSet(Integer.MAX_VALUE);
                    }
                    final Iterator iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        if (this.contains(next)) {
                            // Only entries this view contains contribute, and only their keys are
                            // kept; elements that are not Map.Entry are skipped.
                            if (next instanceof Map.Entry) {
                                ((HashSet)keys).add(((Map.Entry)next).getKey());
                            }
                        }
                    }
                    final MapHolder holder = ((GroupedMap) this.backing).holder;
                    // The holder's key view is created on first need here and cached in the holder
                    // for later calls.
                    KeySetView keySet = holder.keySetView;
                    if (keySet == null) {
                        keySet = new KeySetView(holder, holder.backingMap);
                        holder.keySetView = keySet;
                    }
                    // Retaining the collected keys in that mode-1 view removes, through
                    // retainAllImpl, each key of the holder's map that was not collected.
                    return keySet.retainAll((Collection<?>)keys);
                }
            default:
                return this.retainAllImpl(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        switch (this.mode) {
            case 0:
                // Mode 0 counts the delegate map's entries, not the keys of the holder's map.
                return ((GroupedMap) this.backing).delegate.size();
            default:
                return this.backing.size();
        }
    }

    @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean equals(final Object o) {
        switch (this.mode) {
            // Mode 1 compares as the backing map's own key set, so it equals any set with the same
            // keys; mode 0 uses AbstractSet's element-wise rules.
            case 1:
                return this == o || this.backing.keySet().equals(o);
            default:
                return super.equals(o);
        }
    }

    @Override // java.util.AbstractSet, java.util.Set
    public int hashCode() {
        switch (this.mode) {
            case 1:
                return this.backing.keySet().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public boolean containsAll(final Collection collection) {
        switch (this.mode) {
            case 1:
                // Mode 1 asks the backing map's key set; mode 0 falls to AbstractCollection, which
                // calls contains once per element.
                return this.backing.keySet().containsAll(collection);
            default:
                return super.containsAll(collection);
        }
    }

    /**
     * Builds a mode-0 entry view that keeps grouped itself as the backing map.
     */
    public KeySetView(final GroupedMap grouped) {
        super();
        this.mode = 0;
        this.backing = grouped;
    }
}
