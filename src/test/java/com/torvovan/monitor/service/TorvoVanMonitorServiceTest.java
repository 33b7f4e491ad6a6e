/*
 * Drives TorvoVanMonitorService under Robolectric through its start, stop, reset and
 * lost-projection paths, and checks the overlay it shows for recognised ride offers. Each test
 * first writes a RON vehicle profile and per-km thresholds to shared preferences, then starts the
 * service with or without a projection grant. Tests must call start before card, frame or sight,
 * since those read the service's image reader and state. Offers come in by two routes: frame draws
 * a card bitmap onto the capture surface and waits for the capture thread, while sight hands
 * ready-made OCR tokens straight to processFrame. Results are read back through the tracked offer
 * key, repeatCount and the overlay's text lines.
 */
package com.torvovan.monitor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovan.standin.ProjectionStandIn;
import com.torvovan.standin.ScreenStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import unnamed.DetectedOffers;
import unnamed.NoOffer;
import unnamed.OcrBounds;
import unnamed.OcrToken;
import unnamed.ServiceState;

// The monitoring service's jobs (start, monitor, stop, reset, projection lost) and the rules its verdict rests on.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TorvoVanMonitorServiceTest {
    /**
     * Prefix for the intent actions; start and command append START, RESET and the like.
     */
    private static final String ACTION = "com.torvovan.monitor.service.action.";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One grant object serves the whole test: grantIntent feeds start, stopped lets a test check
     * that projection ended, and stopFromOutside ends it from outside the service.
     */
    private final ProjectionStandIn grant = new ProjectionStandIn();
    private ServiceController<TorvoVanMonitorService> controller;
    private TorvoVanMonitorService service;

    @Before
    public void setUp() {
        // The app is allowed to draw overlays, so the overlay tests can show one; the vehicle and
        // settings written next are defaults that a test may override before start.
        ShadowSettings.setCanDrawOverlays(true);
        vehicle("RON");
        settings("1.80", "2.50", "en");
    }

    @Test
    public void startPostsNotificationAndCapturesOnlyWithGrant() {
        // With no projection extras the service cannot capture, so it waits for permission, stops
        // itself and creates no image reader.
        start(null);
        assertEquals(ServiceState.PERMISSION_REQUIRED, service.state.current);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.imageReader);

        start(grant.grantIntent());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(4101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("torvovan_monitoring", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("torvovan_monitoring"));
        assertEquals(ServiceState.WAITING_FOR_PLATFORM, service.state.current);
        assertNotNull(service.virtualDisplay);
        assertNotNull(service.imageReader);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void twoFramesOfACardShowTheGradedOfferInTheSettingsLanguage() throws Exception {
        // With thresholds of 1.20 acceptable and 1.40 good, the expected 1.46 RON/km grades as
        // good (BUNĂ), and the Romanian labels follow the language setting.
        settings("1.20", "1.40", "ro");
        start(grant.grantIntent());
        Bitmap card = card("UberX", "RON 23,50", "Accept");
        frame(card);
        // The first sighting only starts tracking, so nothing is shown until the same card is seen
        // again.
        assertNull(overlayText());
        frame(card);
        // The expected figures fit the fare spread over pickup plus trip: 23.50 / (1.8 + 14.3 km)
        // = 1.46 RON/km, and 23.50 / (5 + 22 min) = 0.87 RON/min, times 60 = 52.22 RON/hour. Fuel
        // is 16.1 km × 6.5 L/100 km × 7.20 = 7.53, profit is 23.50 − 7.53 = 15.97, and 15.97 /
        // 16.1 = 0.99 RON/km.
        assertEquals("UBER · BUNĂ|OFERTĂ DIRECTĂ · Șoferul decide|1.46 RON/km|0.87 RON/min · 52.22 RON/oră"
                + "|Preluare 1.8 km · 5 min|Cursă 14.3 km · 22 min|Profit 15.97 RON · 0.99 RON/km"
                + "|Tarif 23.50 RON · Combustibil 7.53 RON|", overlayText());
    }

    @Test
    public void boltAndRadarCardsShowTheirOwnTitleAndMode() throws Exception {
        start(grant.grantIntent());
        Bitmap bolt = card("Bolt", "23,50 lei", "Accept");
        frame(bolt);
        frame(bolt);
        // Under the default thresholds of 1.80 and 2.50, the same 1.46 RON/km falls below
        // acceptable and grades BAD.
        assertTrue(overlayText(), overlayText().startsWith("BOLT · BAD|DIRECT OFFER · Driver decides|1.46 RON/km|"));
        Bitmap radar = card("UberX", "RON 23,50", "Match");
        frame(radar);
        frame(radar);
        // A Match button turns the Uber card into radar, which changes both the title and the mode
        // line.
        assertTrue(overlayText(), overlayText().startsWith("UBER · RADAR · BAD|RADAR · MATCH · Match is not guaranteed|"));
    }

    @Test
    public void noOverlayWithoutARonVehicle() throws Exception {
        // Clearing the profile leaves the service with no vehicle: sightings still count
        // (repeatCount reaches 2), but no overlay is built.
        app.getSharedPreferences("torvovan_vehicle_profile_v1", 0).edit().clear().commit();
        start(grant.grantIntent());
        Bitmap card = card("UberX", "RON 23,50", "Accept");
        frame(card);
        frame(card);
        assertEquals(2, service.repeatCount);
        assertNull(overlayText());
        // A EUR profile written while the service runs still gives no overlay, because a RON
        // vehicle is needed.
        vehicle("EUR");
        frame(card);
        assertNull(overlayText());
    }

    @Test
    public void aFrameWithoutOfferRemovesTheOverlayAfter900Ms() throws Exception {
        start(grant.grantIntent());
        Bitmap card = card("UberX", "RON 23,50", "Accept");
        frame(card);
        frame(card);
        // A frame with no offer right after the graded one keeps the overlay, since less than 900
        // ms have passed since lastUpdateTime.
        TorvoVanMonitorService.processFrame(card.copy(Bitmap.Config.ARGB_8888, false), service, NoOffer.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(overlayText());
        // Sleeps until 900 ms after the last overlay update, so the blank card that follows comes
        // after that window and removes the overlay.
        Thread.sleep(Math.max(0, service.lastUpdateTime + 900 - System.currentTimeMillis()));
        frame(card("", "", ""));
        assertNull(overlayText());
    }

    @Test
    public void stopActionReleasesCaptureOverlayAndNotification() {
        start(grant.grantIntent());
        sight(tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept"));
        sight(tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept"));
        assertNotNull(overlayText());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's first action carries the stop intent, which is replayed here as a
        // second start command (startId 2).
        controller.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        assertNull(service.imageReader);
        assertNull(service.projection);
        assertTrue(grant.stopped);
        assertNull(overlayText());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4101));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(ServiceState.STOPPED, service.state.current);
    }

    @Test
    public void resetClearsTrackingAndRepostsTheNotification() {
        start(grant.grantIntent());
        sight(tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept"));
        sight(tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Cancelling every notification first lets the later assertion prove that RESET posts it
        // again.
        manager.cancelAll();
        command("RESET");
        assertNull(service.lastOfferKey);
        assertEquals(0, service.repeatCount);
        assertNull(overlayText());
        assertNotNull(shadowOf(manager).getNotification(4101));
        // Reset keeps capture running: the image reader and the projection both survive.
        assertNotNull(service.imageReader);
        assertNotNull(service.projection);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void projectionStoppedFromOutsideStopsAndRequiresANewGrant() throws Exception {
        start(grant.grantIntent());
        grant.stopFromOutside();
        // Idling the main looper delivers the projection's stop callback to the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceState.PERMISSION_REQUIRED, service.state.current);
        assertNull(service.imageReader);
        assertNull(service.projection);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anOfferIsGradedOnlyOnItsSecondSightingInARow() {
        start(grant.grantIntent());
        List<OcrToken> offer = tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept");
        sight(offer);
        assertNull(overlayText());
        // A frame with only the platform row gives no offer key and breaks the run, so the next
        // sighting of the offer counts as a first one again.
        assertNull(sight(tokens("UberX", "", "", "")));
        sight(offer);
        assertNull(overlayText());
        List<OcrToken> changed = tokens("UberX", "RON 23,60", "22 min (14.3 km) trip", "Accept");
        sight(changed);
        // A changed fare (23.60) is a new offer, so the count restarts at 1, and only its second
        // sighting shows the overlay.
        assertEquals(1, service.repeatCount);
        assertNull(overlayText());
        sight(changed);
        assertNotNull(overlayText());
    }

    @Test
    public void thresholdsAreInclusive() {
        // With acceptable at 2 and good at 3 RON/km, verdict's 10 km (2 km pickup + 8 km trip)
        // makes each rate fare / 10. So 30 → 3.00 is good, 29.99 → 2.999 is acceptable, 20 → 2.00
        // is acceptable, and 19.99 → 1.999 is bad: a rate equal to a threshold passes it.
        settings("2", "3", "en");
        start(grant.grantIntent());
        assertEquals("UBER · GOOD", verdict("RON 30"));
        assertEquals("UBER · ACCEPTABLE", verdict("RON 29,99"));
        assertEquals("UBER · ACCEPTABLE", verdict("RON 20"));
        assertEquals("UBER · BAD", verdict("RON 19,99"));
    }

    @Test
    public void plausibilityWindowsAndAmountForms() {
        start(grant.grantIntent());
        // The key reads platform and mode, fare, pickup km, trip km, pickup min and trip min.
        // "1.000,00 lei" parses as 1000 and "12,5" as 12.5, and 1000 RON, 300 km and 180 min are
        // still accepted.
        assertEquals("UBER_DIRECT|1000|1.8|300|5|180", sight(tokens("UberX", "1.000,00 lei", "180 min (300 km) trip", "Accept")));
        assertEquals("UBER_DIRECT|12.5|1.8|12.5|5|22", sight(tokens("UberX", "RON 12,5", "22 min (12,5 km) trip", "Accept")));
        // Just past each limit (1000.01 RON, 181 min or 300.1 km), or at a zero duration, no offer
        // key is given.
        assertNull(sight(tokens("UberX", "RON 1.000,01", "22 min (14.3 km) trip", "Accept")));
        assertNull(sight(tokens("UberX", "RON 23,50", "181 min (14.3 km) trip", "Accept")));
        assertNull(sight(tokens("UberX", "RON 23,50", "22 min (300,1 km) trip", "Accept")));
        assertNull(sight(tokens("UberX", "RON 23,50", "0 min (14.3 km) trip", "Accept")));
    }

    @Test
    public void radarWinsOverDirectAndButtonsCountOnlyInTheLowerThird() {
        start(grant.grantIntent());
        List<OcrToken> both = tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept");
        // Match at top 0.85 lies in the lower third, so the card counts as radar even though
        // Accept is also there.
        both.add(token("Match", 0.85f, 0.03f));
        assertTrue(sight(both).startsWith("UBER_RADAR|"));
        assertTrue(sight(tokens("Cash UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept")).startsWith("UBER_DIRECT|"));
        assertTrue(sight(tokens("Bolt", "RON 23,50", "22 min (14.3 km) trip", "Accept")).startsWith("BOLT_DIRECT|"));
        // A Bolt card whose only button is Match gives no offer.
        assertNull(sight(tokens("Bolt", "RON 23,50", "22 min (14.3 km) trip", "Match")));
        List<OcrToken> high = tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "");
        // This Accept ends at 0.65, above the lower third that starts at two thirds, so the card
        // has no button and gives no offer.
        high.add(token("Accept", 0.62f, 0.03f));
        assertNull(sight(high));
    }

    @Test
    public void tokensUnderTheOverlayAreIgnored() {
        start(grant.grantIntent());
        List<OcrToken> offer = tokens("UberX", "RON 23,50", "22 min (14.3 km) trip", "Accept");
        sight(offer);
        sight(offer);
        // The second sighting shows the overlay, and a positive height means it now covers part of
        // the screen.
        assertTrue(service.overlay.overlayLayout.getHeight() > 0);
        // This 99 fare spans 30 % to 38 % of the height, inside the overlay's default place, so it
        // is skipped while the overlay is shown and the card's own 23.50 is read.
        offer.add(token("RON 99", 0.30f, 0.08f));
        assertTrue(sight(offer).startsWith("UBER_DIRECT|23.5|"));
        service.overlay.removeOverlay();
        // Once the overlay is removed, the same token is read and the key takes 99 as the fare.
        assertTrue(sight(offer).startsWith("UBER_DIRECT|99|"));
    }

    private void vehicle(String currency) {
        SharedPreferences.Editor editor = app.getSharedPreferences("torvovan_vehicle_profile_v1", 0).edit();
        // Every profile field, numbers included, is stored as a string in the v1 preferences file.
        String[] keysAndValues = {"schemaVersion", "1", "name", "Van", "manufacturer", "Dacia", "model", "Logan",
                "year", "2020", "fuelType", "DIESEL", "averageConsumptionPer100Km", "6.5", "fuelOrEnergyPrice", "7.20",
                "countryCode", "RO", "currencyCode", currency};
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the service reads them.
        editor.commit();
    }

    private void settings(String acceptable, String good, String language) {
        app.getSharedPreferences("torvovan_user_settings_v1", 0).edit().putString("acceptable_minimum_per_km", acceptable)
                .putString("good_minimum_per_km", good).putString("language", language).commit();
    }

    private void start(Intent grantData) {
        Intent intent = new Intent(app, TorvoVanMonitorService.class).setAction(ACTION + "START");
        if (grantData != null) {
            // The grant's result code and data travel as extras; without them, start leads to
            // PERMISSION_REQUIRED.
            intent.putExtra("projection_result_code", Activity.RESULT_OK).putExtra("projection_data", grantData);
        }
        // Each call builds a fresh service and delivers the start as startId 1, and later commands
        // reuse this controller.
        controller = Robolectric.buildService(TorvoVanMonitorService.class, intent).create().startCommand(0, 1);
        service = controller.get();
    }

    private void command(String action) {
        controller.withIntent(new Intent(app, TorvoVanMonitorService.class).setAction(ACTION + action)).startCommand(0, 2);
    }

    /** A white screen-sized card: platform, fare (larger), pickup and trip rows, and a button in the lower third, all
     * below the overlay's default place (8 % to about 51 % of this screen's height). */
    private Bitmap card(String platform, String fare, String button) {
        int width = service.imageReader.getWidth();
        int height = service.imageReader.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String[] rows = {platform, fare, "5 min (1.8 km) away", "22 min (14.3 km) trip", button};
        float[] baselines = {0.59f, 0.67f, 0.74f, 0.80f, 0.90f};
        for (int i = 0; i < rows.length; i++) {
            paint.setTextSize(height * (i == 1 ? 0.06f : 0.04f));
            canvas.drawText(rows[i], width * 0.08f, height * baselines[i], paint);
        }
        return bitmap;
    }

    /** Shows the picture on the screen and waits for its recognition. FrameListener reads one frame per 250 ms at most. */
    private void frame(Bitmap picture) throws InterruptedException {
        // Waits until 260 ms after the last capture, just over the 250 ms limit, so the new
        // picture is not skipped.
        Thread.sleep(Math.max(0, service.lastCaptureTime + 260 - System.currentTimeMillis()));
        long taken = service.lastCaptureTime;
        ScreenStandIn.show(service.imageReader.getSurface(), picture);
        // Idles the capture and main loopers until a new capture time appears and processing has
        // ended, giving up after 1000 rounds of about 10 ms each.
        for (int i = 0; i < 1000 && (service.lastCaptureTime == taken || service.processing); i++) {
            shadowOf(service.captureThread.getLooper()).idle();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static OcrToken token(String text, float top, float height) {
        // Bounds are fractions of the screen: left 0.08, right 0.8, and top to top + height, with
        // confidence 0.9.
        return new OcrToken(text, 0.9f, new OcrBounds(0.08f, top, 0.8f, top + height));
    }

    /** Recognised lines of a card like card(); a blank text leaves its line out. */
    private static List<OcrToken> tokens(String platform, String fare, String trip, String button) {
        List<OcrToken> tokens = new ArrayList<>();
        String[] rows = {platform, fare, "5 min (1.8 km) away", trip, button};
        // The tops follow card()'s rows; the fare is 0.05 high and the other rows 0.03, and the
        // button at 0.87 falls in the lower third.
        float[] tops = {0.56f, 0.61f, 0.70f, 0.76f, 0.87f};
        for (int i = 0; i < rows.length; i++) {
            if (!rows[i].isEmpty()) {
                tokens.add(token(rows[i], tops[i], i == 1 ? 0.05f : 0.03f));
            }
        }
        return tokens;
    }

    /** One frame's recognised lines handed to processFrame; returns the tracked offer key. */
    private String sight(List<OcrToken> tokens) {
        // The key comes from the given tokens, since the 1×1 bitmap holds nothing to read.
        TorvoVanMonitorService.processFrame(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), service, new DetectedOffers(tokens));
        // Idling the main looper applies any overlay change before the key and the overlay are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return service.lastOfferKey;
    }

    private String verdict(String fare) {
        List<OcrToken> offer = tokens("UberX", fare, "15 min (8 km) trip", "Accept");
        // Replaces the pickup row so that pickup plus trip is a round 10 km (2 + 8) and each fare
        // divides cleanly.
        offer.set(2, token("5 min (2 km) away", 0.70f, 0.03f));
        sight(offer);
        sight(offer);
        // Returns only the header, such as "UBER · GOOD".
        return service.overlay.overlayViews.header.getText().toString();
    }

    /** The overlay's lines joined by "|", or null when no overlay is shown. */
    private String overlayText() {
        LinearLayout root = service.overlay.overlayLayout;
        if (root == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of another kind throws
            // ClassCastException.
            text.append(((TextView) root.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }
}
