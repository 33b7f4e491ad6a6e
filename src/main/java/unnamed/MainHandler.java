package unnamed;

import android.os.Handler;
import android.os.Looper;

// Handler that posts tasks to the given looper (the main one for TaskExecutor).
public final class MainHandler extends Handler {
    public MainHandler(final Looper looper) {
        super(looper);
    }
}
