package unnamed;

// The API object on whose behalf a remote call (PairCallback) is made.
public interface ConnectionOwner {
}
