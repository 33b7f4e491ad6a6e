/*
 * Background task that refreshes a session and fetches the subscription, then posts the outcome to
 * the UI thread. Mode 0 uses only the saved API base URL. It reports success with SuccessUiAction,
 * an API error with ErrorUiAction, and a failed session refresh with DelayedAction, each with code
 * 1 except the delayed action, which uses 0. Any other mode tries several base URLs, saves the
 * first one that yields a subscription, and reports with code 2.
 */
package unnamed;

import com.torvovan.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public final class MainActivityTask implements Runnable
{
    /**
     * Selects the branch in run: 0 for the saved URL only, any other value for the search over
     * base URLs.
     */
    public final int mode;
    public final MainActivity activity;
    public final AuthSession stationInfo;
    
    public MainActivityTask(final MainActivity activity, final AuthSession stationInfo, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.stationInfo = stationInfo;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final SessionStore settingsStore = this.activity.settingsStore;
                if (settingsStore == null) {
                    ColorMath.throwUninitialized("settingsStore");
                    // Never reached, because throwUninitialized always throws. It only ends the
                    // flow for the compiler.
                    throw null;
                }
                final String selected = settingsStore.loadSettings().apiBaseUrl;
                final AuthSession refreshSession = this.activity.refreshSession(this.stationInfo, selected);
                if (refreshSession == null) {
                    this.activity.runOnUiThread(new DelayedAction(this.activity, 0));
                }
                else {
                    final ApiResult result = this.activity.apiClient.fetchSubscription(selected, refreshSession.accessToken);
                    if (result instanceof ApiSuccess) {
                        this.activity.runOnUiThread(new SuccessUiAction(this.activity, (ApiSuccess)result, 1));
                    }
                    else if (result instanceof ApiError) {
                        this.activity.runOnUiThread(new ErrorUiAction(this.activity, (ApiError)result, 1));
                    }
                    else {
                        // Reached only for a result that is neither ApiSuccess nor ApiError.
                        Guards.throwUnsupported();
                    }
                }
                return;
            }
            default: {
                final List categories = MainActivity.CATEGORIES;
                final Collection baseUrls = ApiConfig.API_BASE_URLS;
                final SessionStore settingsStore = this.activity.settingsStore;
                if (settingsStore == null) {
                    ColorMath.throwUninitialized("settingsStore");
                    throw null;
                }
                final String selected = settingsStore.loadSettings().apiBaseUrl;
                // The configured URLs come first and the saved one last. LinkedHashSet drops
                // repeats but keeps first positions, so a saved URL that is already configured is
                // tried at its configured place.
                final ArrayList candidates = new ArrayList(baseUrls.size() + 1);
                candidates.addAll(baseUrls);
                candidates.add(selected);
                // try each distinct base URL in order and keep the first one that succeeds
                for (final String s : (List<String>)ListUtils.toList(new LinkedHashSet(candidates))) {
                    final AuthSession refreshSession = this.activity.refreshSession(this.stationInfo, s);
                    // A URL whose session refresh fails is skipped. An ApiError result also moves
                    // on to the next URL.
                    if (refreshSession == null) {
                        continue;
                    }
                    final ApiResult result = this.activity.apiClient.fetchSubscription(s, refreshSession.accessToken);
                    if (result instanceof ApiSuccess) {
                        final SessionStore settingsStore2 = this.activity.settingsStore;
                        if (settingsStore2 == null) {
                            ColorMath.throwUninitialized("settingsStore");
                            throw null;
                        }
                        // Saves the working URL so that later mode-0 runs use it.
                        settingsStore2.setApiBaseUrl(s);
                        this.activity.runOnUiThread(new SuccessUiAction(this.activity, (ApiSuccess)result, 2));
                        return;
                    }
                    if (!(result instanceof ApiError)) {
                        Guards.throwUnsupported();
                        return;
                    }
                }
                // Reached only when no candidate URL produced an ApiSuccess.
                this.activity.runOnUiThread(new DelayedAction(this.activity, 2));
                return;
            }
        }
    }
}
