package unnamed;

// The type of the values TypedEntry carries; a kind-0 MultiRoleDelegate maps EntryKind.class to one.
public interface EntryKind {
}
