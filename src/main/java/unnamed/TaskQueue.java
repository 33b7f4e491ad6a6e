package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

// Lock-free FIFO of pending tasks, safe to add to and poll from any thread.
public class TaskQueue extends ConcurrentLinkedQueue {
}
