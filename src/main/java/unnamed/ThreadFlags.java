/*
 * Holds a zero flag constant and two process-wide AtomicBoolean flags that both start false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThreadFlags {
    public static final int FLAG_NONE = 0;

    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final AtomicBoolean running = new AtomicBoolean();
}
