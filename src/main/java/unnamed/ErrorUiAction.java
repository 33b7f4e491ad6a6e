package unnamed;

import com.torvovan.app.MainActivity;
import com.torvovan.app.R;

/**
 * Shows a failed reply on the UI thread: mode 1 a failed subscription check (a rejected session
 * leads to sign-in), mode 2 a failed sign-in.
 */
public final class ErrorUiAction implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final ApiError error;

    public ErrorUiAction(MainActivity activity, ApiError error, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        if (mode == 2) {
            activity.loginButton.setEnabled(true);
            activity.authStatus.setText(activity.getString(R.string.sign_in_failed, error.code));
            return;
        }
        if (error.status != null && error.status == 401) {
            activity.sessionStore.clearSession();
            activity.updateLicenseState(null);
            activity.showLoginScreen(R.string.sign_in_required);
            return;
        }
        activity.startButton.setEnabled(true);
        activity.serviceStatus.setText(activity.getString(R.string.license_check_failed, error.code));
    }
}
