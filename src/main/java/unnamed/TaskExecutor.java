/*
 * Runs tasks through one of three targets chosen by kind at construction. The target object must
 * match the type that kind casts it to, or execute fails with ClassCastException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    public final Object target;
    public final int kind;

    public TaskExecutor(int i, Object obj) {
        kind = i;
        target = obj;
    }

    /**
     * The no-argument form posts every task to a MainHandler on the main looper.
     */
    public TaskExecutor() {
        this(2, new MainHandler(Looper.getMainLooper()));
    }

    @Override
    public final void execute(Runnable runnable) {
        // kind 0: wrapped delegate executor, 1: plain handler, otherwise: main-looper handler.
        switch (kind) {
            case 0:
                ((Executor) target).execute(new RunnableWrapper(0, runnable));
                return;
            case 1:
                ((Handler) target).post(runnable);
                return;
            default:
                ((MainHandler) target).post(runnable);
                return;
        }
    }
}
