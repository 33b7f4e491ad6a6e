/*
 * Dispatcher that caps how many of its workers run at once on a delegate Dispatcher. execute
 * queues the task and starts a worker only while runningWorkers is below maxWorkers. Each worker
 * is this object's run method, which drains the shared queue. The lock guards every change to
 * runningWorkers, and the volatile field allows a cheap read before locking.
 */
package unnamed;

public final class SerialExecutor extends Dispatcher implements Runnable, DelaySupport
{
    public final Dispatcher delegate;
    public final int maxWorkers;
    public final TaskQueue queue;
    private volatile int runningWorkers;
    public final Object lock;
    
    public SerialExecutor(final Dispatcher delegate, final int maxWorkers) {
        this.delegate = delegate;
        this.maxWorkers = maxWorkers;
        Object instance = delegate;
        if (!(delegate instanceof DelaySupport)) {
            instance = null;
        }
        final DelaySupport delay = (DelaySupport)instance;
        if (delay == null) {
            final int mode = DelayDefaults.mode;
        }
        this.queue = new TaskQueue();
        this.lock = new Object();
    }
    
    @Override
    public final void execute(final ExecutionContext context, final Runnable runnable) {
        this.queue.add(runnable);
        // An unlocked early exit. The count is checked again under the lock, because two callers
        // can both pass this test.
        if (this.runningWorkers >= this.maxWorkers) {
            return;
        }
        synchronized (this.lock) {
            if (this.runningWorkers >= this.maxWorkers) {
                return;
            }
            ++this.runningWorkers;
        }
        // The worker is started outside the lock, passing this object as both context and task.
        this.delegate.execute(this, this);
    }
    
    @Override
    public final void run() {
        while (true) {
            int i = 0;
            while (true) {
                final Runnable runnable = (Runnable)this.queue.poll();
                if (runnable == null) {
                    break;
                }
                try {
                    runnable.run();
                }
                catch (final Throwable t) {
                    // A failing task is reported and the worker goes on with the next one.
                    ExceptionHandlers.handle(t);
                }
                // after a batch of 16 tasks, hand the thread back if the delegate asks for it
                if (++i >= 16 && this.delegate.needsDispatch()) {
                    // The worker reschedules itself instead of ending, so runningWorkers is left
                    // unchanged. The batch counter starts again at 0 in the next run.
                    this.delegate.execute(this, this);
                    return;
                }
            }
            synchronized (this.lock) {
                // The count is lowered and the queue checked under the same lock. A task queued
                // after poll returned null then still finds a worker: either execute sees the
                // lower count, or this loop sees the task.
                --this.runningWorkers;
                if (this.queue.size() == 0) {
                    return;
                }
                ++this.runningWorkers;
            }
        }
    }
}
