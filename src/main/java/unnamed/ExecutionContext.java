package unnamed;

// The context a task is dispatched in; a Dispatcher is itself one, so it can pass itself along.
public interface ExecutionContext {
}
