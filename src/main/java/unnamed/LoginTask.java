/*
 * Sign-in builds the candidate base URLs from ApiConfig's list followed by the stored setting,
 * removes duplicates while keeping first order, and calls the activity's apiClient with each one.
 * A success saves the session, stores the URL that worked and posts a success action to the UI
 * thread. A failure posts an error action. The overlay step calls clampAndPersist with false as
 * its last argument, where the touch listener passes true.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.torvovan.app.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Mode 1 signs in on the executor, trying each distinct base URL until a server answers; mode 2 is
 * posted after the overlay is added and keeps it on screen once its size is known.
 */
public final class LoginTask implements Runnable {
    /**
     * run checks only for 2, so any other value runs sign-in.
     */
    public final int mode;
    public final MainActivity activity;
    public final String email;
    public final String password;
    public final OverlayController overlay;
    public final View root;
    public final WindowManager.LayoutParams params;

    public LoginTask(MainActivity activity, String email, String password, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.overlay = null;
        this.root = null;
        this.params = null;
    }

    /**
     * Leaves the sign-in fields null, so it needs mode 2; any other mode makes run read activity.
     */
    public LoginTask(OverlayController overlay, View root, WindowManager.LayoutParams params, int mode) {
        this.mode = mode;
        this.activity = null;
        this.email = null;
        this.password = null;
        this.overlay = overlay;
        this.root = root;
        this.params = params;
    }

    @Override
    public final void run() {
        if (mode == 2) {
            overlay.clampAndPersist(root, params, false);
            return;
        }
        SessionStore settingsStore = activity.settingsStore;
        ArrayList<String> candidates = new ArrayList<>(ApiConfig.API_BASE_URLS);
        // The stored URL is tried after the configured ones, unless it duplicates one of them, in
        // which case it keeps that earlier place.
        candidates.add(settingsStore.loadSettings().apiBaseUrl);
        ApiError error = null;
        for (String baseUrl : new LinkedHashSet<>(candidates)) {
            ApiResult result = activity.apiClient.signIn(baseUrl, email, password);
            if (result instanceof ApiSuccess) {
                try {
                    // If saving fails, the error goes out as storage.unavailable and the URL is
                    // not stored.
                    activity.sessionStore.saveSession((AuthSession) ((ApiSuccess) result).value);
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorUiAction(activity, new ApiError("storage.unavailable"), 2));
                    return;
                }
                // The working URL is saved only after the session is, so a storage failure leaves
                // the setting unchanged.
                settingsStore.setApiBaseUrl(baseUrl);
                activity.runOnUiThread(new SuccessUiAction(activity, (ApiSuccess) result, 3));
                return;
            }
            error = (ApiError) result;
            // A server that answered (e.g. wrong password) decides; only unreachable ones are skipped.
            if (error.status != null) {
                break;
            }
        }
        // The candidates always include the stored URL, so the loop runs at least once and error
        // holds the last failure here.
        activity.runOnUiThread(new ErrorUiAction(activity, error, 2));
    }
}
