package unnamed;

// Common base type of the session types (see SessionBase).
public abstract class AbstractBase {
}
