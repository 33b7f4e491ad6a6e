package unnamed;

// An entry carrying one EntryKind value.
public final class TypedEntry {
    public final EntryKind value;

    public TypedEntry(EntryKind value) {
        this.value = value;
    }
}
