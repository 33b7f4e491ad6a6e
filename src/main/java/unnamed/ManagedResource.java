package unnamed;

// A resource whose collection is watched through a TrackedReference.
public interface ManagedResource {
}
