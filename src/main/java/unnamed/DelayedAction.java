package unnamed;

import com.torvovan.app.MainActivity;
import com.torvovan.app.R;

/**
 * UI follow-ups: modes 0 and 2 end a subscription check that got no answer (sign-in again when the
 * session is gone), mode 1 runs after a stop request and readies the start button again.
 */
public final class DelayedAction implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public DelayedAction(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            activity.overlayController.removeOverlay();
            activity.startButton.setEnabled(true);
            return;
        }
        if (activity.sessionStore.loadSession() == null) {
            activity.updateLicenseState(null);
            activity.showLoginScreen(R.string.sign_in_required);
            return;
        }
        activity.startButton.setEnabled(true);
        activity.serviceStatus.setText(R.string.server_unreachable);
    }
}
