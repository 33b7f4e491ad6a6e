package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;

// Notification builders on the monitoring channel (Android O and later).
public final class NotificationBuilders {
    private static final String CHANNEL_ID = "torvovan_monitoring";

    private NotificationBuilders() {
    }

    @TargetApi(26)
    public static Notification.Builder create(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
