package unnamed;

import android.util.Log;

// Debug logging of the transport runtime; tags get the "TransportRuntime." prefix.
public final class TransportLog {

    public static void debug(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
