package unnamed;

// A registry of items; the holder MultiRoleDelegate's kind 17 wraps.
public final class ItemRegistry {
}
