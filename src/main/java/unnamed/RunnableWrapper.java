package unnamed;

import android.util.Log;

// Runs a task for a background executor, logging a failure instead of letting it kill the thread.
public final class RunnableWrapper implements Runnable {
    public final int kind;
    public final Runnable task;

    public RunnableWrapper(final int kind, final Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Exception e) {
            Log.e("Executor", "Background execution failure.", e);
        }
    }
}
