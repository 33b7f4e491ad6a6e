package unnamed;

// Reports a failure of a dispatched task to the current thread's uncaught-exception handler.
public abstract class ExceptionHandlers {
    public static void handle(final Throwable t) {
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
    }
}
