/*
 * Drives MainActivity's account flows end to end under Robolectric with the real ApiClient:
 * start-up with and without a stored session, sign-in with missing, wrong and right credentials,
 * sign-out, the licence check behind the start button, the stop button and the bug report dialog.
 * setUp routes HTTP through ApiStandIn as a proxy and stores its base URL in settings before any
 * activity exists, so every activity built later talks to it. Background work runs on
 * activity.executor and its results reach the main looper, which settle drains. Buttons are
 * pressed by calling MainActivityButtonListener with their ids.
 */
package com.torvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvovan.standin.ApiStandIn;
import com.torvovan.standin.KeyStoreStandIn;
import com.torvovan.standin.ProjectionStandIn;

import java.nio.file.Path;
import java.time.Instant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.ApiConfig;
import unnamed.ApiSuccess;
import unnamed.AuthSession;
import unnamed.MainActivityButtonListener;
import unnamed.SessionStore;
import unnamed.SubscriptionStatus;
import unnamed.SuccessUiAction;

// Jobs of issue 3 (sign-in, sign-out, licence check, session restore, bug reports) through
// MainActivity and the real ApiClient against the API stand-in.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        KeyStoreStandIn.install();
        api = new ApiStandIn(Path.of("stubs/host/accounts.properties"));
        int port = api.start(0);
        api.useAsHttpProxy();
        // Written through the application Context before any activity is created, so every
        // SessionStore built later reads it.
        new SessionStore((Context) app).setApiBaseUrl("http://127.0.0.1:" + port + "/api/v1/");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    // Runs the executor's work and what it posts to the UI thread, repeated for re-posted work.
    static void settle(MainActivity activity) throws Exception {
        // get blocks until the empty task has run, and idle then runs what was posted to the main
        // looper. Three passes cover work that is re-posted up to twice.
        for (int i = 0; i < 3; i++) {
            activity.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void click(MainActivity activity, int id) {
        // Calls the listener directly with a null view, so the id alone picks the action. Ids used
        // here: 2 overlay preview, 3 start, 4 stop, 5 bug report, 6 sign in, 7 sign out.
        new MainActivityButtonListener(activity, id).onClick(null);
    }

    // Signs in at the stand-in and stores the session, its access token optionally already expired.
    private AuthSession storeSession(boolean accessExpired) throws Exception {
        // Reads back the base URL that setUp stored, so this sign-in goes straight to ApiStandIn.
        String base = new SessionStore((Context) app).loadSettings().apiBaseUrl;
        // A real sign-in with the accepted credentials. The cast fails the test if it did not
        // succeed.
        AuthSession s = (AuthSession) ((ApiSuccess) new ApiClient(0).signIn(base, "driver@farecheck.example", "drive-safe-2026")).value;
        // For the expired copy only the access expiry moves 60 s into the past. Both tokens and
        // the refresh expiry stay, so a refresh can still work.
        AuthSession stored = accessExpired ? new AuthSession(s.accessToken, Instant.now().minusSeconds(60), s.refreshToken, s.refreshExpiresAt) : s;
        // A fresh activity that is not set up only supplies the Context for SessionStore. The
        // session is stored before the tested activity starts.
        new SessionStore(Robolectric.buildActivity(MainActivity.class).get()).saveSession(stored);
        return stored;
    }

    private MainActivity start() throws Exception {
        // setup takes the activity through its lifecycle, and settle then lets the start-up
        // session and licence work finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    private String inactive(Activity activity) {
        // Expected text for a licence whose status is reported as inactive, which is what the test
        // account gets.
        return activity.getString(R.string.license_inactive, "inactive");
    }

    @Test
    public void job1_startShowsSignInWithoutSessionAndLicenceStateWithOne() throws Exception {
        // With nothing stored, the sign-in form is shown.
        MainActivity first = start();
        assertNotNull(first.loginButton);
        assertEquals(first.getString(R.string.sign_in_required), first.authStatus.getText().toString());

        // The second activity finds the stored session and shows the start button and the licence
        // state from the server.
        storeSession(false);
        MainActivity activity = start();
        assertNotNull(activity.startButton);
        assertEquals(inactive(activity), activity.serviceStatus.getText().toString());
        // The first server that answers is kept: the plain-HTTP fixed URL, which the proxy serves.
        assertEquals(ApiConfig.API_BASE_URLS.get(1), activity.settingsStore.loadSettings().apiBaseUrl);
    }

    @Test
    public void job2_signIn() throws Exception {
        MainActivity activity = start();
        // Username without a password is rejected with credentials_required, and the message is
        // there without any settle.
        activity.usernameField.setText("driver");
        click(activity, 6);
        assertEquals(activity.getString(R.string.credentials_required), activity.authStatus.getText().toString());

        activity.passwordField.setText("wrong");
        click(activity, 6);
        // A wrong password comes back as the error code inside sign_in_failed, and the button is
        // enabled again for another try.
        settle(activity);
        assertEquals(activity.getString(R.string.sign_in_failed, "auth.invalid_credentials"), activity.authStatus.getText().toString());
        assertTrue(activity.loginButton.isEnabled());

        // A padded, capitalised username with the right password is still expected to sign in.
        activity.usernameField.setText(" Driver ");
        activity.passwordField.setText("drive-safe-2026");
        // The rendered text of the password field must not contain the password, so the field is
        // masked.
        assertFalse(activity.passwordField.getLayout().getText().toString().contains("drive-safe-2026"));
        click(activity, 6);
        settle(activity);
        AuthSession session = activity.sessionStore.loadSession();
        assertNotNull(session);
        // The access token must not appear as plain text anywhere in the stored preferences.
        assertFalse(activity.sessionStore.prefs.getAll().toString().contains(session.accessToken));
        assertNotNull(activity.startButton);
        assertEquals(inactive(activity), activity.serviceStatus.getText().toString());
    }

    @Test
    public void job3_signOut() throws Exception {
        storeSession(false);
        MainActivity activity = start();
        // Overlay permission is granted so that the preview (id 2) attaches before sign-out.
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, 2);
        assertNotNull(activity.overlayController.overlayLayout);

        // Sign-out removes the overlay, sends STOP to the monitor service, deletes the stored
        // session and shows signed_out.
        click(activity, 7);
        assertNull(activity.overlayController.overlayLayout);
        assertEquals("com.torvovan.monitor.service.action.STOP", shadowOf(app).getNextStartedService().getAction());
        assertNull(activity.sessionStore.loadSession());
        assertEquals(activity.getString(R.string.signed_out), activity.authStatus.getText().toString());
    }

    @Test
    public void job4_startMonitoringChecksLicenceAndOnlyActiveOneAsksForCapture() throws Exception {
        storeSession(false);
        MainActivity activity = start();
        // The session is stored again with an expired access token after the activity has started,
        // so the start button's check has to refresh it.
        AuthSession expired = storeSession(true);
        click(activity, 3);
        // Before settle, the button is disabled and validating_license is shown while the check
        // runs in the background.
        assertFalse(activity.startButton.isEnabled());
        assertEquals(activity.getString(R.string.validating_license), activity.serviceStatus.getText().toString());
        settle(activity);
        // A different access token is now stored, so the expired one was refreshed.
        assertNotEquals(expired.accessToken, activity.sessionStore.loadSession().accessToken);
        assertEquals(inactive(activity), activity.serviceStatus.getText().toString());
        assertTrue(activity.startButton.isEnabled());
        // An inactive licence leads to no screen-capture request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Behind the check: the test's own active status through the app's success path.
        new SuccessUiAction(activity, new ApiSuccess(new SubscriptionStatus("active", null)), 1).run();
        // Mode 1 with an active status shows license_active and launches the capture request that
        // is answered next.
        assertEquals(activity.getString(R.string.license_active), activity.serviceStatus.getText().toString());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent grant = new ProjectionStandIn().grantIntent();
        // Answering with RESULT_OK and the grant makes the activity send START to the monitor
        // service, with the result code and the grant intent carrying the same projection binder
        // as extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, grant);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.torvovan.monitor.service.action.START", service.getAction());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("projection_result_code", 0));
        assertEquals(grant.getExtras().getBinder(ProjectionStandIn.EXTRA_MEDIA_PROJECTION),
                ((Intent) service.getParcelableExtra("projection_data")).getExtras().getBinder(ProjectionStandIn.EXTRA_MEDIA_PROJECTION));
    }

    // MainActivity's stop button (id 4): the overlay goes and STOP reaches the monitor service.
    @Test
    public void stopButtonStopsMonitoring() throws Exception {
        storeSession(false);
        MainActivity activity = start();
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, 2);
        click(activity, 4);
        // The preview is gone and service_stop_requested is shown, although monitoring was never
        // started in this test.
        assertNull(activity.overlayController.overlayLayout);
        assertEquals("com.torvovan.monitor.service.action.STOP", shadowOf(app).getNextStartedService().getAction());
        assertEquals(activity.getString(R.string.service_stop_requested), activity.serviceStatus.getText().toString());
    }

    @Test
    public void job5_reportBug() throws Exception {
        storeSession(false);
        MainActivity activity = start();
        // The dialog appears through the main looper, hence the idle before reading the latest
        // dialog.
        click(activity, 5);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText description = findEditText(dialog.getWindow().getDecorView());
        // Submitting an empty description sets an error on the field and sends no report.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.bug_description_required), description.getError().toString());
        assertTrue(api.bugReports.isEmpty());

        description.setText("The overlay stays after stopping.");
        // With text, the report is sent in the background. After settle the server holds it with
        // category offer_reading, the dialog is closed and a bug_report_sent toast is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertEquals("The overlay stays after stopping.", api.bugReports.get(0).getString("description"));
        assertEquals("offer_reading", api.bugReports.get(0).getString("category"));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.bug_report_sent), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first EditText in the view tree, returning null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that cannot
        // have children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
