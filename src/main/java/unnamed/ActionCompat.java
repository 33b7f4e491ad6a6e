/*
 * Builds an action with a title, a PendingIntent, an empty extras Bundle and a fixed drawable
 * icon, with generated replies allowed and the action enabled. The constructor also works out the
 * icon's type so that it can record the icon's resource id.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.torvovan.app.R;

import java.lang.reflect.InvocationTargetException;

public final class ActionCompat {
    public boolean enabled;
    public IconCompat icon;
    public int iconResId;
    public final boolean allowGeneratedReplies;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final CharSequence title;

    public ActionCompat(String str, PendingIntent pendingIntent) {
        IconCompat iconCompat = IconCompat.createWithResource(null, "", R.drawable.common_full_open_on_phone);
        Bundle bundle = new Bundle();
        this.enabled = true;
        this.icon = iconCompat;
        if (iconCompat != null) {
            int type = iconCompat.mType;
            if (type == -1) {
                // Type unknown: ask the wrapped platform icon.
                Object platformIcon = iconCompat.toIcon(null);
                // API 28 and later read the type through Api28Impl; older releases call getType by
                // reflection.
                if (Build.VERSION.SDK_INT >= 28) {
                    type = Api28Impl.getIconType(platformIcon);
                } else {
                    try {
                        type = (Integer) platformIcon.getClass()
                                .getMethod("getType", (Class<?>[]) null)
                                .invoke(platformIcon, (Object[]) null);
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        // A failed reflective call is logged and treated as type -1 instead of
                        // being thrown.
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    }
                }
            }
            // Only type 2 stores the resource id; any other type leaves iconResId at its default
            // 0.
            if (type == 2) {
                this.iconResId = iconCompat.getResId();
            }
        }
        this.title = TextUtil.normalize(str);
        this.actionIntent = pendingIntent;
        this.extras = bundle;
        this.allowGeneratedReplies = true;
        this.enabled = true;
    }
}
