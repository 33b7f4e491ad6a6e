package unnamed;

import com.torvovan.app.MainActivity;

/**
 * Shows a successful reply on the UI thread: mode 1 the subscription after the start button (an
 * active one goes on to ask for screen capture), mode 2 the subscription checked at start, mode 3
 * the session of a sign-in.
 */
public final class SuccessUiAction implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final ApiSuccess result;

    public SuccessUiAction(MainActivity activity, ApiSuccess result, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                activity.updateLicenseState((SubscriptionStatus) result.value);
                if (MainActivity.isActive((SubscriptionStatus) result.value)) {
                    activity.requestScreenCapture();
                }
                return;
            case 2:
                activity.updateLicenseState((SubscriptionStatus) result.value);
                return;
            default:
                activity.showMainScreen((AuthSession) result.value);
        }
    }
}
