package unnamed;

// Common base type of the responses (see EmptyResponse).
public abstract class ResponseBase {
}
