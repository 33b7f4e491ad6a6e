package unnamed;

// Runs tasks on some thread or pool, like a coroutine dispatcher.
public abstract class Dispatcher implements ExecutionContext {
    public abstract void execute(ExecutionContext context, Runnable runnable);

    // Whether tasks must go through execute rather than run in place; true unless a dispatcher knows better.
    public boolean needsDispatch() {
        return true;
    }
}
