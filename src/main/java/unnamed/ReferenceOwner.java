package unnamed;

// The owner that registers TrackedReferences for its resources.
public interface ReferenceOwner {
}
