/*
 * Tests the vehicle form, the app settings with the language switch, and the overlay window
 * through MainActivity, OverlayController, SessionStore and the monitor service under Robolectric.
 * Each test that needs the main screen signs in at ApiStandIn, stores the session and then sets
 * the activity up. Form input is typed into the fields and saved with button ids 0 (vehicle) and 8
 * (settings); 1 opens the overlay permission screen and 2 previews the overlay. The overlay tests
 * dispatch touch events and check where OverlayController places the window, how it clamps it to
 * the screen and how it stores the position as fractions of the screen size.
 */
package com.torvovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torvovan.monitor.service.TorvoVanMonitorService;
import com.torvovan.standin.ApiStandIn;
import com.torvovan.standin.KeyStoreStandIn;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ApiClient;
import unnamed.ApiSuccess;
import unnamed.AppLanguage;
import unnamed.AppSettings;
import unnamed.AuthSession;
import unnamed.LanguageOption;
import unnamed.MainActivityButtonListener;
import unnamed.MatchGuarantee;
import unnamed.OfferOverlayModel;
import unnamed.OverlayController;
import unnamed.OverlayStatus;
import unnamed.SessionStore;
import unnamed.VehicleProfile;

// Issue 5: the vehicle profile, settings and language, the overlay preview, permission and dragging.
@RunWith(RobolectricTestRunner.class)
public class VehicleSettingsOverlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private String baseUrl;

    @Before
    public void startApi() throws Exception {
        KeyStoreStandIn.install();
        api = new ApiStandIn(Path.of("stubs/host/accounts.properties"));
        baseUrl = "http://127.0.0.1:" + api.start(0) + "/api/v1/";
        // The base URL is saved on the application, so every activity and service built later uses
        // it.
        api.useAsHttpProxy();
        new SessionStore((Context) app).setApiBaseUrl(baseUrl);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    // The main screen, reached with a session the stand-in issued.
    private ActivityController<MainActivity> signedIn() throws Exception {
        // The session is saved through the activity's Context before setup, so onCreate finds it
        // and shows the main screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ApiSuccess tokens = (ApiSuccess) new ApiClient(0).signIn(baseUrl, "driver@farecheck.example", "drive-safe-2026");
        new SessionStore(controller.get()).saveSession((AuthSession) tokens.value);
        settle(controller.setup().get());
        return controller;
    }

    private static void settle(MainActivity activity) throws Exception {
        // Waits for one empty task on the executor, then runs what was posted to the main looper.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MainActivity activity, int id) {
        new MainActivityButtonListener(activity, id).onClick(null);
    }

    private static void fill(MainActivity a, String... values) {
        // Same order as the values argument: name, manufacturer, model, year, consumption, price,
        // country, currency. Fewer than eight values throws ArrayIndexOutOfBoundsException.
        EditText[] fields = {a.nameField, a.manufacturerField, a.modelField, a.yearField,
            a.consumptionField, a.priceField, a.countryField, a.currencyField};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
    }

    private static String error(EditText field) {
        // null means the field shows no error.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void savesVehicleProfile() throws Exception {
        ActivityController<MainActivity> controller = signedIn();
        MainActivity a = controller.get();
        // Every field is invalid: blank text fields, year 1885 (too early), zero consumption, zero
        // price with a decimal comma, a three-letter country and a two-letter currency.
        fill(a, " ", "", "  ", "1885", "0", "0,00", "ROU", "EU");
        click(a, 0);
        String check = a.getString(R.string.vehicle_invalid);
        String number = a.getString(R.string.numeric_value_invalid);
        assertEquals(check, error(a.nameField));
        assertEquals(check, error(a.manufacturerField));
        assertEquals(check, error(a.modelField));
        assertEquals(a.getString(R.string.year_value_invalid), error(a.yearField));
        assertEquals(number, error(a.consumptionField));
        assertEquals(number, error(a.priceField));
        assertEquals(check, error(a.countryField));
        assertEquals(check, error(a.currencyField));
        // Text fields and codes share vehicle_invalid while the year and the numbers get their own
        // messages, and the save status repeats vehicle_invalid.
        assertEquals(check, a.saveStatus.getText().toString());
        // A unit or letters in a number are rejected again, while 2019 clears the year error.
        fill(a, "Van", "Ford", "Transit", "2019", "8.5 l", "x", "RO", "RON");
        click(a, 0);
        assertEquals(number, error(a.consumptionField));
        assertEquals(number, error(a.priceField));
        assertNull(error(a.yearField));

        // Surrounding spaces are trimmed, the decimal comma becomes a point, lower-case codes come
        // back upper-case, and 7.20 keeps both decimals.
        fill(a, " Work van ", " Ford ", " Transit ", "2019", " 8,5 ", "7.20", " ro ", " ron ");
        // Fuel type position 1, which is expected to survive recreate.
        a.fuelTypeSpinner.setSelection(1);
        click(a, 0);
        assertNull(error(a.nameField));
        assertEquals(a.getString(R.string.vehicle_saved), a.saveStatus.getText().toString());
        assertEquals("Work van|Ford|Transit|2019|8.5|7.20|RO|RON", shown(a));
        SharedPreferences stored = app.getSharedPreferences("torvovan_vehicle_profile_v1", Context.MODE_PRIVATE);
        // The profile lives in its own preferences file, with schemaVersion 1.
        assertEquals("1", stored.getString("schemaVersion", null));

        // recreate rebuilds the activity, which must fill the fields again from storage.
        controller.recreate();
        assertEquals("Work van|Ford|Transit|2019|8.5|7.20|RO|RON", shown(controller.get()));
        assertEquals(1, controller.get().fuelTypeSpinner.getSelectedItemPosition());
        // The monitor service reads the same stored profile as a VehicleProfile with a parsed year
        // and BigDecimal values.
        TorvoVanMonitorService service = Robolectric.buildService(TorvoVanMonitorService.class).create().get();
        VehicleProfile vehicle = service.vehicleStore.loadVehicleProfile();
        assertEquals("Transit", vehicle.model);
        assertEquals(2019, vehicle.year);
        // BigDecimal equals also compares scale, so the consumption must come back as 8.5, not
        // 8.50.
        assertEquals(new BigDecimal("8.5"), vehicle.consumption);
        assertEquals("RON", vehicle.currency);
    }

    private static String shown(MainActivity a) {
        return String.join("|", a.nameField.getText(), a.manufacturerField.getText(), a.modelField.getText(),
            a.yearField.getText(), a.consumptionField.getText(), a.priceField.getText(),
            a.countryField.getText(), a.currencyField.getText());
    }

    @Test
    public void savesSettingsAndSwitchesLanguage() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = signedIn();
        MainActivity a = controller.get();
        // Each pair breaks a rule: acceptable equal to good (3 and 3.0), an unparsable acceptable,
        // an empty good, a negative acceptable. Each is refused, and the stored acceptable
        // threshold stays at 1.80.
        for (String[] bad : new String[][] {{"3", "3.0"}, {"x", "3"}, {"2", ""}, {"-1", "2"}}) {
            a.acceptableThresholdField.setText(bad[0]);
            a.goodThresholdField.setText(bad[1]);
            click(a, 8);
            assertEquals(a.getString(R.string.settings_invalid), a.serviceStatus.getText().toString());
            assertEquals(new BigDecimal("1.80"), a.settingsStore.loadSettings().acceptableThreshold);
        }

        // A decimal comma is accepted, and the values are stored without trailing zeros, as 2.1
        // and 3.5.
        a.acceptableThresholdField.setText("2,10");
        a.goodThresholdField.setText("3.50");
        // Position 1 is Romanian. Saving it recreates the activity, so after idle controller.get
        // returns a new instance.
        a.languageSpinner.setSelection(1);
        click(a, 8);
        shadowOf(Looper.getMainLooper()).idle();
        AppSettings saved = a.settingsStore.loadSettings();
        assertEquals(new BigDecimal("2.1"), saved.acceptableThreshold);
        assertEquals(new BigDecimal("3.5"), saved.goodThreshold);
        assertEquals(LanguageOption.ROMANIAN, saved.language);
        MainActivity ro = controller.get();
        assertTrue(ro != a);
        settle(ro);
        assertEquals("ro", ro.currentLanguage());
        assertEquals("Pornește monitorizarea", ro.startButton.getText().toString());
        assertEquals("2.1", ro.acceptableThresholdField.getText().toString());
        // The overlay preview is rendered in the new language as well.
        click(ro, 2);
        assertEquals("FARECHECK · BUNĂ", ro.overlayController.overlayViews.header.getText().toString());
        // Kept to check that the next language change detaches this preview.
        LinearLayout preview = ro.overlayController.overlayLayout;

        // Position 2 switches to English, and the recreate takes the old overlay window away.
        ro.languageSpinner.setSelection(2);
        click(ro, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isAttachedToWindow());
        MainActivity en = controller.get();
        settle(en);
        assertEquals("Start monitoring", en.startButton.getText().toString());
        click(en, 2);
        assertEquals("FARECHECK · GOOD", en.overlayController.overlayViews.header.getText().toString());
    }

    @Test
    public void opensOverlayPermissionScreen() throws Exception {
        // Button 1 opens the system overlay permission screen for this app's package.
        MainActivity a = signedIn().get();
        click(a, 1);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        assertEquals("package:com.torvovan.app", opened.getDataString());
    }

    /**
     * The ro qualifier gives Romanian resources, which set the expected preview texts.
     */
    @Test
    @Config(qualifiers = "ro")
    public void previewsOverlayOrAsksForPermission() throws Exception {
        MainActivity a = signedIn().get();
        // Without permission the preview sends the user to the permission screen and creates no
        // overlay.
        ShadowSettings.setCanDrawOverlays(false);
        click(a, 2);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(a.overlayController.overlayLayout);

        ShadowSettings.setCanDrawOverlays(true);
        click(a, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Previzualizarea ferestrei este afișată.", a.serviceStatus.getText().toString());
        LinearLayout window = a.overlayController.overlayLayout;
        assertTrue(window.isAttachedToWindow());
        // The preview shows fixed sample figures: 2.85 RON/km, an 18.2 km trip of 29 min and a 4.3
        // km pickup of 7 min.
        assertEquals("OFERTĂ DIRECTĂ · Șoferul decide", a.overlayController.overlayViews.mode.getText().toString());
        assertEquals("2.85 RON/km", a.overlayController.overlayViews.incomePerKm.getText().toString());
        assertEquals("Cursă 18.2 km · 29 min", a.overlayController.overlayViews.totalDistanceAndTime.getText().toString());
        assertEquals("Preluare 4.3 km · 7 min", a.overlayController.overlayViews.pickupDistanceAndTime.getText().toString());
    }

    @Test
    public void dragsOverlayAndReopensThere() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity a = signedIn().get();
        click(a, 2);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout window = a.overlayController.overlayLayout;
        WindowManager.LayoutParams params = a.overlayController.layoutParams;
        // Start position of the preview before dragging.
        int x = params.x;
        int y = params.y;
        // The window moves by the pointer delta: down at (100, 100) and a move to (95, 150) give x
        // - 5 and y + 50.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 95, 150);
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(x - 5, placed.x);
        assertEquals(y + 50, placed.y);
        // On release the position is stored as a fraction of the 320 by 470 pixel screen; for
        // example x = 60 would be stored as 0.1875.
        touch(window, MotionEvent.ACTION_UP, 95, 150);
        SharedPreferences position = a.overlayController.prefs;
        assertEquals((x - 5) / 320f, position.getFloat("x_normalized", -1), 1e-6);
        assertEquals((y + 50) / 470f, position.getFloat("y_normalized", -1), 1e-6);

        // Dropped past the corner, it stays on screen and is stored at the edge.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        // Dragged far past the bottom-right corner, the window is clamped on release to 320 minus
        // its width and 470 minus its height, and that edge is stored.
        touch(window, MotionEvent.ACTION_MOVE, 900, 900);
        touch(window, MotionEvent.ACTION_UP, 900, 900);
        int right = 320 - window.getWidth();
        int bottom = 470 - window.getHeight();
        // placed is still the window's own LayoutParams, so it shows the clamped values.
        assertEquals(right, placed.x);
        assertEquals(bottom, placed.y);
        assertEquals(right / 320f, position.getFloat("x_normalized", -1), 1e-6);

        // Reopening scales the stored fractions back to pixels, and the 1 pixel tolerance allows
        // for rounding.
        a.overlayController.removeOverlay();
        click(a, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(right, a.overlayController.layoutParams.x, 1);
        assertEquals(bottom, a.overlayController.layoutParams.y, 1);

        // On a turned screen the stored corner is scaled, then the window is kept on screen.
        a.overlayController.removeOverlay();
        // +land turns the screen to 470 by 320. The stored y fraction times 320 would push the
        // window past the bottom, so y is clamped to 320 minus its height, but never below 0.
        RuntimeEnvironment.setQualifiers("+land");
        click(a, 2);
        shadowOf(Looper.getMainLooper()).idle();
        window = a.overlayController.overlayLayout;
        params = a.overlayController.layoutParams;
        assertEquals(Math.max(0, 320 - window.getHeight()), params.y);
        assertTrue(params.x + window.getWidth() <= 470);
        // The stored x fraction is still the one saved on the portrait screen.
        assertEquals(right / 320f, position.getFloat("x_normalized", -1), 1e-6);
    }

    private static void touch(View view, int action, float x, float y) {
        // obtain takes downTime, eventTime, action, x, y and metaState. Both times are now and
        // metaState is 0, and the event goes through dispatchTouchEvent.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // A year that does not parse skips the other checks (the blank name gets no error); one out of
    // range is flagged with them.
    @Test
    public void parsesYearWithinLimitsAndSigns() throws Exception {
        MainActivity a = signedIn().get();
        // The upper limit is next year, read from the clock when the test runs.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Each case names its verdict: parse for text that is no int (empty, a bare sign, an inner
        // space, a trailing letter, beyond int range), range for ints outside 1886 to next year,
        // and ok otherwise, including a leading plus sign.
        String[][] cases = {{"", "parse"}, {"+", "parse"}, {"-", "parse"}, {"20 19", "parse"}, {"2019x", "parse"},
            {"2147483648", "parse"}, {"-2147483649", "parse"}, {"99999999999", "parse"},
            {"2147483647", "range"}, {"-2147483648", "range"}, {"-2019", "range"}, {"1885", "range"},
            {String.valueOf(next + 1), "range"}, {"1886", "ok"}, {"+2019", "ok"}, {"\u0661\u0669\u0669\u0660", "ok"},
            {String.valueOf(next), "ok"}};
        for (String[] c : cases) {
            fill(a, "", "Ford", "Transit", c[0], "8.5", "7.2", "RO", "RON");
            click(a, 0);
            // The blank name tells the failures apart: it gets an error only when the year parsed,
            // so no name error means the year did not parse.
            String verdict = error(a.yearField) == null ? "ok" : error(a.nameField) == null ? "parse" : "range";
            assertEquals(c[0], c[1], verdict);
        }
    }

    @Test
    public void thresholdsFallBackTogether() {
        // Works on the settings preferences directly, with no activity, to check the fallbacks in
        // loadSettings.
        SessionStore settings = new SessionStore((Context) app);
        // Each row is stored acceptable, stored good, expected acceptable, expected good. An
        // acceptable at or above good, a negative acceptable or an unparsable good restore both
        // defaults, 1.80 and 2.50. An unparsable acceptable alone falls back to 1.80 and keeps the
        // stored good, and 0 with 0.01 is kept.
        String[][] cases = {{"2.00", "1.90", "1.80", "2.50"}, {"2", "2", "1.80", "2.50"}, {"-0.5", "3", "1.80", "2.50"},
            {"2.6", "x", "1.80", "2.50"}, {"x", "3.00", "1.80", "3.00"}, {"0", "0.01", "0", "0.01"}};
        for (String[] c : cases) {
            settings.prefs.edit().putString("acceptable_minimum_per_km", c[0]).putString("good_minimum_per_km", c[1])
                .putString("language", "de").putString("api_base_url", " ").commit();
            AppSettings loaded = settings.loadSettings();
            assertTrue(loaded.apiBaseUrl.startsWith("https://"));
            assertEquals(c[0] + "/" + c[1], c[2] + "/" + c[3],
                loaded.acceptableThreshold.toPlainString() + "/" + loaded.goodThreshold.toPlainString());
            assertEquals(LanguageOption.SYSTEM, loaded.language);
        }
    }

    // Share of the width by screen size and orientation, within 280 dp .. 540 dp and a margin.
    @Test
    public void sizesOverlayToScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        // Each screen qualifier comes with the expected window width in pixels. At mdpi one dp is
        // one pixel, and at xxhdpi it is three.
        Object[][] screens = {{"w240dp-h400dp-port-mdpi", 224}, {"w600dp-h960dp-port-mdpi", 384},
            {"w900dp-h1400dp-port-mdpi", 468}, {"w411dp-h731dp-port-xxhdpi", 1134}, {"w560dp-h320dp-land-mdpi", 493},
            {"w700dp-h400dp-land-mdpi", 392}, {"w1280dp-h800dp-land-mdpi", 540}};
        for (Object[] screen : screens) {
            RuntimeEnvironment.setQualifiers((String) screen[0]);
            OverlayController overlay = new OverlayController(app);
            // A fixed sample offer; only the width the window gets matters here.
            overlay.showOverlay(new OfferOverlayModel("BOLT", MatchGuarantee.DIRECT_OFFER, AppLanguage.ENGLISH, "GOOD",
                OverlayStatus.GOOD, "2 RON/km", "1 RON/min", "Trip", "Pickup", "Profit", "Fare"));
            assertEquals((String) screen[0], screen[1], overlay.layoutParams.width);
            // Removed each round, so the next screen size starts without a window.
            overlay.removeOverlay();
        }
    }

    @Test
    public void clampsWindowWiderThanScreen() {
        // Calls clampAndPersist on hand-made views and params, on the 320 by 470 pixel screen.
        OverlayController overlay = new OverlayController(app);
        View wide = new View(app);
        wide.layout(0, 0, 500, 100);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = 40;
        params.y = 1000;
        // A 500 px wide view cannot fit in 320 px, so x goes to 0, and y 1000 is capped at 470 -
        // 100 = 370. With persist true the fractions are written, and x 0 is stored as 0.
        overlay.clampAndPersist(wide, params, true);
        assertEquals(0, params.x);
        assertEquals(370, params.y);
        assertEquals(0f, overlay.prefs.getFloat("x_normalized", -1), 0);
        View narrow = new View(app);
        narrow.layout(0, 0, 100, 100);
        params.x = 300;
        params.y = -5;
        // With false the call still clamps, x 300 to 320 - 100 = 220 and y -5 up to 0, but stores
        // nothing, so y_normalized stays at 370/470 from the first call.
        overlay.clampAndPersist(narrow, params, false);
        assertEquals(220, params.x);
        assertEquals(0, params.y);
        assertEquals(370 / 470f, overlay.prefs.getFloat("y_normalized", -1), 1e-6);
    }
}
