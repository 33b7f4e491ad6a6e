/*
 * Splits a bug report send across threads. Validation and the session check run on the main thread
 * inside onClick. The session refresh and the request then run on the activity's executor, and the
 * result is posted back with runOnUiThread before any view or toast is touched.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvovan.app.MainActivity;
import com.torvovan.app.R;

/**
 * Takes over the bug dialog's send button once shown: checks the description, sends the report on
 * the executor with the stored session and shows the outcome, closing the dialog when it was sent.
 */
public final class ReportDialogListener implements DialogInterface.OnShowListener, View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText description;
    public final Spinner spinner;
    public final MainActivity activity;

    public ReportDialogListener(AlertDialog dialog, EditText description, Spinner spinner, MainActivity activity) {
        this.dialog = dialog;
        this.description = description;
        this.spinner = spinner;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Replacing the button's listener after the dialog is shown keeps it open on a click; only
        // a successful send dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public final void onClick(View button) {
        String text = description.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and gets the
        // error instead of being sent.
        if (text.isEmpty()) {
            description.setError(activity.getString(R.string.bug_description_required));
            return;
        }
        String category = MainActivity.CATEGORIES.get(spinner.getSelectedItemPosition());
        // Without a stored session the dialog closes and the login screen opens, and nothing
        // reaches the executor.
        AuthSession stored = activity.sessionStore.loadSession();
        if (stored == null) {
            dialog.dismiss();
            activity.showLoginScreen(R.string.sign_in_required);
            return;
        }
        // Disabling the button blocks a second send while this one is in flight; it is enabled
        // again only on failure.
        button.setEnabled(false);
        activity.executor.execute(() -> {
            String baseUrl = activity.settingsStore.loadSettings().apiBaseUrl;
            AuthSession session = activity.refreshSession(stored, baseUrl);
            // A null refreshed session becomes an ApiError with code auth.session_expired, and no
            // request is sent.
            ApiResult result = session == null ? new ApiError("auth.session_expired")
                    : activity.apiClient.sendBugReport(baseUrl, session.accessToken, category, text);
            activity.runOnUiThread(() -> {
                if (result instanceof ApiSuccess) {
                    dialog.dismiss();
                    Toast.makeText(activity, R.string.bug_report_sent, Toast.LENGTH_LONG).show();
                } else {
                    button.setEnabled(true);
                    // This branch treats every non-success result as an ApiError and shows its
                    // code in the failure text.
                    Toast.makeText(activity, activity.getString(R.string.bug_report_failed, ((ApiError) result).code),
                            Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
