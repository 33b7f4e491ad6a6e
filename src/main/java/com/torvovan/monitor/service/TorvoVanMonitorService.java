/*
 * Mirrors the screen through media projection into an ImageReader, then turns the recognized text
 * of a frame into a rated offer shown in an overlay window. onStartCommand handles the start, stop
 * and reset actions. Start puts the service in the foreground, obtains the projection and calls
 * startCapture, which sets up a capture thread, an image reader and a mirroring virtual display.
 * processFrame takes a FrameResult and drops tokens under the overlay. It classifies the offer
 * card and waits for the same offer key on two consecutive frames, then validates the numbers
 * against the vehicle profile and settings, computes cost and income figures and posts an overlay
 * model to the main looper. stopMonitoring, stopAndRequirePermission and onDestroy all tear down
 * through releaseResources.
 */
package com.torvovan.monitor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.torvovan.app.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.OfferComparator;
import unnamed.RatingThresholds;
import unnamed.ValueHolder;
import unnamed.ValidationResultFactory;
import unnamed.ValidationErrors;
import unnamed.DecimalConstants;
import unnamed.Guards;
import unnamed.CollectionCapacity;
import unnamed.OcrBounds;
import unnamed.ValidationIssue;
import unnamed.MatchGroupList;
import unnamed.OverlayController;
import unnamed.InvalidResult;
import unnamed.ShowOverlayTask;
import unnamed.ValidResult;
import unnamed.OverlayExclusionRect;
import unnamed.OfferMetrics;
import unnamed.AppLanguage;
import unnamed.MatchGuarantee;
import unnamed.ProtoReflect;
import unnamed.PickupCandidate;
import unnamed.OverlayStatus;
import unnamed.VehicleProfile;
import unnamed.RefreshTask;
import unnamed.PricedOffer;
import unnamed.NumberPatterns;
import unnamed.StringOps;
import unnamed.OfferFieldParser;
import unnamed.NoOffer;
import unnamed.NotificationBuilders;
import unnamed.OfferGrade;
import unnamed.OfferSource;
import unnamed.DetectedOffers;
import unnamed.FrameListener;
import unnamed.CharUtils;
import unnamed.ClassifiedOffer;
import unnamed.FrameResult;
import unnamed.OfferDetails;
import unnamed.SessionStore;
import unnamed.OcrToken;
import unnamed.ProjectionStopCallback;
import unnamed.OfferOverlayModel;
import unnamed.MultiRoleDelegate;
import unnamed.OfferKind;
import unnamed.AppSettings;
import unnamed.MathUtil;
import unnamed.StringHelper;
import unnamed.OfferKeyMapper;
import unnamed.ListUtils;
import unnamed.ServiceState;
import unnamed.ListFactory;
import unnamed.ServiceStateHolder;
import unnamed.FrameStore;

/**
 * Holds the capture resources and the offer confirmation state shared by the intent handlers and
 * processFrame. The capture fields are set by startCapture and nulled again by releaseResources.
 */
public final class TorvoVanMonitorService extends Service {

    public static final int NONE;

    /**
     * The actions read by onStartCommand. Any other action, or none at all, stops the service. The
     * notification's stop button sends ACTION_STOP.
     */
    private static final String ACTION_START = "com.torvovan.monitor.service.action.START";
    private static final String ACTION_STOP = "com.torvovan.monitor.service.action.STOP";
    private static final String ACTION_RESET = "com.torvovan.monitor.service.action.RESET";

    /**
     * Extras carrying the media projection consent result. onStartCommand reads the code with an
     * Integer.MIN_VALUE default, so that value marks a missing code.
     */
    private static final String EXTRA_RESULT_CODE = "projection_result_code";
    private static final String EXTRA_RESULT_DATA = "projection_data";

    /**
     * Used as the name of both the capture HandlerThread and the virtual display.
     */
    private static final String CAPTURE_THREAD_NAME = "TorvoVanCapture";

    /**
     * Read by refreshOverlay: no refresh is posted within this many milliseconds of the last
     * verdict shown from a valid result.
     */
    private static final long REPEAT_CONFIRMATION_INTERVAL_MS = 900L;
    /**
     * The number of consecutive frames with an identical offer key needed before an offer is
     * rated. With 2, the first sighting only records the key.
     */
    private static final int REQUIRED_OFFER_REPEATS = 2;

    /**
     * Token filters for classifyVisibleOffer, in the same fractional screen units as the overlay
     * exclusion rectangle. A token is kept only if its top is at least 0.27, its confidence at
     * least 0.25 and its height at least 0.014.
     */
    private static final float OFFER_CARD_REGION_MIN_TOP_FRACTION = 0.27F;
    private static final float OFFER_CARD_REGION_MIN_CONFIDENCE = 0.25F;
    private static final float MIN_OFFER_TEXT_HEIGHT_FRACTION = 0.014F;

    static {
        NONE = 0;
    }

    /**
     * Lifecycle state. Transitions are made while holding this object's monitor.
     */
    public final ServiceStateHolder state;
    /**
     * The same instance is registered on the projection in onStartCommand and unregistered in
     * releaseResources.
     */
    public final ProjectionStopCallback projectionCallback;

    public OverlayController overlay;
    public MediaProjection projection;
    public HandlerThread captureThread;
    public Handler captureHandler;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public FrameStore frameStore;
    /**
     * Cleared by processFrame after each frame and by releaseResources. It is volatile so that
     * these writes are visible across threads.
     */
    public volatile boolean processing;
    public long lastCaptureTime;
    /**
     * Key of the last classified offer and the number of consecutive frames that produced it. Both
     * return to null and 0 when a frame has no classifiable offer, and on reset.
     */
    public String lastOfferKey;
    public int repeatCount;
    /**
     * Wall-clock time of the last overlay built from a valid result. refreshOverlay measures its
     * 900 ms window from here. A value of 0 lets the next refresh through at once.
     */
    public long lastUpdateTime;

    public MultiRoleDelegate vehicleStore;
    public SessionStore userSettingsStore;

    /**
     * The state starts at STOPPED, which is one of the two states from which ACTION_START may move
     * the service to STARTING.
     */
    public TorvoVanMonitorService() {
        ServiceStateHolder holder = new ServiceStateHolder();
        holder.current = ServiceState.STOPPED;
        state = holder;
        projectionCallback = new ProjectionStopCallback(this);
    }

    /**
     * Only started through intents, so binding returns no interface.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The overlay, vehicle store and settings store receive the service itself. onStartCommand and
     * processFrame expect them to be set, because every stop path calls overlay.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        overlay = new OverlayController(TorvoVanMonitorService.this);
        vehicleStore = new MultiRoleDelegate(TorvoVanMonitorService.this);
        userSettingsStore = new SessionStore(TorvoVanMonitorService.this);
    }

    /**
     * Every branch returns START_NOT_STICKY, so a killed service is not recreated to continue
     * capturing without new consent data.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an intent without an action, is handled as a stop request.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            stopMonitoring();
            return START_NOT_STICKY;
        }

        switch (action) {
            case ACTION_START: {
                // A second start while a projection is live is ignored, so the existing capture is
                // not set up twice.
                if (projection != null) {
                    return START_NOT_STICKY;
                }

                // Only a stopped or permission-blocked service moves to STARTING. Any other state
                // is left as it is.
                synchronized (state) {
                    if (state.current == ServiceState.STOPPED || state.current == ServiceState.PERMISSION_REQUIRED) {
                        state.transitionTo(ServiceState.STARTING);
                    }
                }

                // On API 26+ a notification channel must exist before the foreground notification
                // is posted. Creating an existing channel id again only updates its name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    NotificationChannel channel = new NotificationChannel(
                            "torvovan_monitoring",
                            getString(R.string.monitor_channel_name),
                            NotificationManager.IMPORTANCE_LOW
                    );
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                }

                Notification notification = buildNotification();
                // The service must already be in the foreground, with the media projection type on
                // API 29+, before getMediaProjection is called. Id 4101 is reused by
                // resetMonitoring to replace this notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                            4101,
                            notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                    );
                } else {
                    startForeground(4101, notification);
                }

                // The typed getParcelableExtra overload exists only from API 33. Older versions
                // use the untyped call and a cast.
                int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Integer.MIN_VALUE);
                Intent resultData = Build.VERSION.SDK_INT >= 33
                        ? intent.getParcelableExtra(EXTRA_RESULT_DATA, Intent.class)
                        : (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA);

                // Without both consent values no projection can be created, so the service ends in
                // the permission-required state.
                if (resultCode == Integer.MIN_VALUE || resultData == null) {
                    stopAndRequirePermission();
                    return START_NOT_STICKY;
                }

                try {
                    MediaProjection mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                            .getMediaProjection(resultCode, resultData);
                    // The callback is registered on the main looper before any virtual display is
                    // created, so a projection stopped by the system is reported to
                    // projectionCallback.
                    if (mediaProjection != null) {
                        mediaProjection.registerCallback(projectionCallback, new Handler(Looper.getMainLooper()));
                    }
                    projection = mediaProjection;
                    if (projection == null) {
                        stopAndRequirePermission();
                    } else {
                        // The state is marked active before capture starts. startCapture can still
                        // fall back to stopAndRequirePermission if no virtual display is created.
                        state.markActive();
                        startCapture();
                    }
                } catch (SecurityException exception) {
                    // A SecurityException from getMediaProjection is handled the same way as
                    // missing consent data.
                    stopAndRequirePermission();
                }
                return START_NOT_STICKY;
            }
            case ACTION_STOP:
                stopMonitoring();
                return START_NOT_STICKY;
            case ACTION_RESET:
                resetMonitoring();
                return START_NOT_STICKY;
            default:
                stopMonitoring();
                return START_NOT_STICKY;
        }
    }

    @Override
    public final void onDestroy() {
        // Teardown order: capture resources and the projection first, then the overlay window,
        // then the STOPPED state.
        releaseResources(true);
        overlay.removeOverlay();
        synchronized (state) {
            state.transitionTo(ServiceState.STOPPED);
        }
        super.onDestroy();
    }

    public final void startCapture() {
        // The projection is read into a local once, and the same object is used for both the null
        // check and createVirtualDisplay.
        MediaProjection activeProjection = projection;
        if (activeProjection == null) {
            return;
        }

        WindowManager windowManager = getSystemService(WindowManager.class);
        Rect bounds = null;
        // On API 30+ the current window bounds give the screen size. Older versions fall back to
        // the display metrics' pixel size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bounds = windowManager.getCurrentWindowMetrics().getBounds();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = bounds != null ? bounds.width() : metrics.widthPixels;
        int height = bounds != null ? bounds.height() : metrics.heightPixels;

        // The capture thread's looper delivers both the image callbacks and the virtual display
        // callbacks, so frame handling stays off the main thread.
        captureThread = new HandlerThread(CAPTURE_THREAD_NAME);
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());
        frameStore = new FrameStore();

        // The reader can hold up to 2 RGBA_8888 images at once. Its listener runs on
        // captureHandler.
        ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(new FrameListener(TorvoVanMonitorService.this, reader), captureHandler);
        imageReader = reader;

        // AUTO_MIRROR copies the default display into the reader's surface at the screen density.
        // A null display is treated as lost permission.
        virtualDisplay = activeProjection.createVirtualDisplay(
                CAPTURE_THREAD_NAME,
                width,
                height,
                metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                reader.getSurface(),
                null,
                captureHandler
        );
        if (virtualDisplay == null) {
            stopAndRequirePermission();
        }
    }

    /**
     * Rounds to two decimals, half-up, without an exponent. For example, 3.456 gives 3.46, and
     * 1E+1 gives 10.00.
     */
    public static final String formatAmount(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Handles one finished frame: it frees the bitmap and clears processing, then either updates
     * the confirmation state or rates the offer and posts an overlay. NoOffer only asks for a
     * refresh. Any other result type goes to Guards.throwUnsupported.
     */
    public static final void processFrame(Bitmap bitmap, TorvoVanMonitorService service, FrameResult frameResult) {
        // The bitmap is recycled first, so nothing below may read it. Only the already recognized
        // tokens are used.
        bitmap.recycle();
        service.processing = false;

        if (frameResult instanceof DetectedOffers) {
            List<OcrToken> offers = ((DetectedOffers) frameResult).tokens;
            // A null classification means the remaining tokens did not form a recognizable offer
            // card.
            ClassifiedOffer classified = classifyVisibleOffer(filterOutsideOverlay(offers, service));

            // With no offer on screen the confirmation state is cleared, so the next sighting
            // counts from one again.
            if (classified == null) {
                service.lastOfferKey = null;
                service.repeatCount = 0;
                service.refreshOverlay();
                return;
            }

            OfferDetails details = classified.details;
            OfferSource source = classified.source;
            // The key is built from the source name and the five parsed values, joined with a
            // vertical bar.
            String offerKey = ListUtils.joinToString(
                    ListFactory.listOf(source.name(), details.fare, details.pickupKm, details.tripKm,
                            details.pickupMinutes, details.tripMinutes),
                    "|", new OfferKeyMapper(classified), 30);
            // Example: frame A gives key K, count 1 and only a refresh. Frame B gives K again and
            // count 2, so the offer is rated. Each further K frame is rated again, while a frame
            // with key L restarts at 1.
            if (offerKey.equals(service.lastOfferKey)) {
                service.repeatCount++;
            } else {
                service.lastOfferKey = offerKey;
                service.repeatCount = 1;
            }

            // The same offer has to be seen on consecutive frames before it is evaluated.
            if (service.repeatCount < REQUIRED_OFFER_REPEATS) {
                service.refreshOverlay();
                return;
            }

            // Without a saved vehicle profile no fuel cost can be computed, so the overlay is
            // removed.
            VehicleProfile vehicle = service.vehicleStore.loadVehicleProfile();
            if (vehicle == null) {
                service.overlay.removeOverlay();
                return;
            }

            AppSettings settings = service.userSettingsStore.loadSettings();
            BigDecimal fare = details.fare;
            BigDecimal pickupKm = details.pickupKm;
            BigDecimal tripKm = details.tripKm;
            BigDecimal pickupMinutes = details.pickupMinutes;
            BigDecimal tripMinutes = details.tripMinutes;
            BigDecimal acceptableThreshold = settings.acceptableThreshold;
            BigDecimal goodThreshold = settings.goodThreshold;
            new RatingThresholds(acceptableThreshold, goodThreshold);
            BigDecimal fuelPrice = vehicle.fuelPrice;
            BigDecimal consumption = vehicle.consumption;

            // Each failed check adds an issue instead of returning, so one pass collects every
            // problem. The two total checks also keep the divisors used below positive.
            ValidationErrors errors = new ValidationErrors();
            if (fare.signum() <= 0) {
                errors.add(ValidationIssue.FARE_NOT_POSITIVE);
            }
            if (pickupKm.signum() < 0) {
                errors.add(ValidationIssue.PICKUP_DISTANCE_NEGATIVE);
            }
            if (tripKm.signum() < 0) {
                errors.add(ValidationIssue.TRIP_DISTANCE_NEGATIVE);
            }
            if (pickupKm.add(tripKm).signum() <= 0) {
                errors.add(ValidationIssue.TOTAL_DISTANCE_NOT_POSITIVE);
            }
            if (pickupMinutes.signum() < 0) {
                errors.add(ValidationIssue.PICKUP_DURATION_NEGATIVE);
            }
            if (tripMinutes.signum() < 0) {
                errors.add(ValidationIssue.TRIP_DURATION_NEGATIVE);
            }
            if (pickupMinutes.add(tripMinutes).signum() <= 0) {
                errors.add(ValidationIssue.TOTAL_TIME_NOT_POSITIVE);
            }
            if (consumption.signum() <= 0) {
                errors.add(ValidationIssue.CONSUMPTION_NOT_POSITIVE);
            }
            if (fuelPrice.signum() <= 0) {
                errors.add(ValidationIssue.FUEL_OR_ENERGY_PRICE_NOT_POSITIVE);
            }
            // Only a vehicle priced in RON passes, matching the RON units printed in the overlay.
            if (!"RON".equals(vehicle.currency)) {
                errors.add(ValidationIssue.CURRENCY_MISMATCH);
            }
            ValidationErrors validated = ValidationResultFactory.build(errors);

            Object analysis;
            if (!validated.issues.isEmpty()) {
                analysis = new InvalidResult(validated);
            } else {
                // Worked example: fare 30 with pickup 2 km and trip 8 km gives totalDistance 10
                // and incomePerKm 3. Pickup 5 min and trip 15 min give totalTime 20 and
                // incomePerMinute 1.5. The fuel amount is distance times consumption divided by
                // DecimalConstants.HUNDRED, and profit is the fare minus fuel amount times fuel
                // price.
                BigDecimal totalDistance = pickupKm.add(tripKm);
                BigDecimal totalTime = pickupMinutes.add(tripMinutes);
                MathContext mathContext = DecimalConstants.MATH_CONTEXT;
                BigDecimal fuelAmount = totalDistance.multiply(consumption, mathContext)
                        .divide(DecimalConstants.HUNDRED, mathContext);
                BigDecimal fuelCost = fuelAmount.multiply(fuelPrice, mathContext);
                BigDecimal profit = fare.subtract(fuelCost, mathContext);
                BigDecimal incomePerKm = fare.divide(totalDistance, mathContext);
                BigDecimal incomePerMinute = fare.divide(totalTime, mathContext);
                BigDecimal incomePerHour = incomePerMinute.multiply(DecimalConstants.SIXTY, mathContext);
                BigDecimal profitPerKm = profit.divide(totalDistance, mathContext);
                // The grade depends on income per km only, checking the highest band first. With
                // good 2.5 and acceptable 2.0, a value of 3 is GOOD, 2.2 is ACCEPTABLE and 1.9 is
                // BAD. A value equal to a threshold reaches that band.
                OfferGrade grade = incomePerKm.compareTo(goodThreshold) >= 0 ? OfferGrade.GOOD
                        : incomePerKm.compareTo(acceptableThreshold) >= 0 ? OfferGrade.ACCEPTABLE : OfferGrade.BAD;
                analysis = new ValidResult(new OfferMetrics(grade, fare, totalDistance, totalTime, fuelAmount,
                        fuelCost, profit, incomePerKm, incomePerMinute, incomePerHour, profitPerKm));
            }
            // An invalid result hides the overlay instead of showing partial figures.
            if (!(analysis instanceof ValidResult)) {
                service.overlay.removeOverlay();
                return;
            }

            // Set before the model is posted, so refreshOverlay keeps this verdict on screen for
            // at least 900 ms.
            service.lastUpdateTime = System.currentTimeMillis();
            OfferMetrics metrics = ((ValidResult) analysis).metrics;
            AppLanguage language = AppLanguage.ENGLISH;
            // The setting is matched by ordinal, so the enum's declaration order decides its
            // meaning. Ordinal 0 follows the device locale and gives Romanian only for language
            // "ro", 1 forces Romanian, and 2 keeps English.
            switch (settings.language.ordinal()) {
                case 0: {
                    String deviceLanguage;
                    // API 24+ reads the first entry of the locale list. Older versions read the
                    // single locale field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        deviceLanguage = service.getResources().getConfiguration().getLocales().get(0).getLanguage();
                    } else {
                        deviceLanguage = service.getResources().getConfiguration().locale.getLanguage();
                    }
                    if (deviceLanguage.toLowerCase(Locale.ROOT).equals("ro")) {
                        language = AppLanguage.ROMANIAN;
                    }
                    break;
                }
                case 1:
                    language = AppLanguage.ROMANIAN;
                    break;
                case 2:
                    break;
                default:
                    Guards.throwUnsupported();
                    return;
            }
            boolean romanian = language == AppLanguage.ROMANIAN;
            OfferGrade grade = metrics.grade;
            String sourceTitle;
            // OfferSource ordinals 0, 1 and 2 select the three header titles, so reordering that
            // enum would change the title shown.
            switch (source.ordinal()) {
                case 0:
                    sourceTitle = "BOLT";
                    break;
                case 1:
                    sourceTitle = "UBER";
                    break;
                case 2:
                    sourceTitle = "UBER · RADAR";
                    break;
                default:
                    Guards.throwUnsupported();
                    return;
            }
            String verdict;
            // Both this switch and the status switch below pair ordinal 0 with the good label, 1
            // with the acceptable label and 2 with the bad label of OfferGrade.
            switch (grade.ordinal()) {
                case 0:
                    verdict = romanian ? "BUNĂ" : "GOOD";
                    break;
                case 1:
                    verdict = romanian ? "ACCEPTABILĂ" : "ACCEPTABLE";
                    break;
                case 2:
                    verdict = romanian ? "SLABĂ" : "BAD";
                    break;
                default:
                    Guards.throwUnsupported();
                    return;
            }
            // Only a radar-sourced offer is marked as a radar candidate. Both direct sources are
            // marked as direct offers.
            MatchGuarantee guarantee = source == OfferSource.UBER_RADAR
                    ? MatchGuarantee.RADAR_CANDIDATE : MatchGuarantee.DIRECT_OFFER;
            OverlayStatus status;
            switch (grade.ordinal()) {
                case 0:
                    status = OverlayStatus.GOOD;
                    break;
                case 1:
                    status = OverlayStatus.ACCEPTABLE;
                    break;
                case 2:
                    status = OverlayStatus.BAD;
                    break;
                default:
                    Guards.throwUnsupported();
                    return;
            }
            // Row formats: rates go through formatAmount, distances are shown with one decimal and
            // minutes with none, all rounded half-up. For example, 7.25 km shows as 7.3 and 12.5
            // min as 13.
            OfferOverlayModel model = new OfferOverlayModel(
                    sourceTitle,
                    guarantee,
                    language,
                    verdict,
                    status,
                    formatAmount(metrics.incomePerKm) + " RON/km",
                    formatAmount(metrics.incomePerMinute) + " RON/min · "
                            + formatAmount(metrics.incomePerHour) + " RON/" + (romanian ? "oră" : "hour"),
                    (romanian ? "Cursă" : "Trip") + " "
                            + details.tripKm.setScale(1, RoundingMode.HALF_UP).toPlainString()
                            + " km · "
                            + details.tripMinutes.setScale(0, RoundingMode.HALF_UP).toPlainString()
                            + " min",
                    (romanian ? "Preluare" : "Pickup") + " "
                            + details.pickupKm.setScale(1, RoundingMode.HALF_UP).toPlainString()
                            + " km · "
                            + details.pickupMinutes.setScale(0, RoundingMode.HALF_UP).toPlainString()
                            + " min",
                    "Profit " + metrics.profit.setScale(2, RoundingMode.HALF_UP).toPlainString()
                            + " RON · " + formatAmount(metrics.profitPerKm) + " RON/km",
                    (romanian ? "Tarif" : "Fare") + " "
                            + metrics.fare.setScale(2, RoundingMode.HALF_UP).toPlainString()
                            + " RON · "
                            + (romanian ? "Combustibil" : "Fuel") + " "
                            + metrics.fuelCost.setScale(2, RoundingMode.HALF_UP).toPlainString()
                            + " RON"
            );

            // Window views may only be changed on the main thread, so the model is handed to
            // ShowOverlayTask through the main looper.
            new Handler(Looper.getMainLooper()).post(new ShowOverlayTask(service, model, 2));
            return;
        }

        // Any FrameResult other than DetectedOffers or NoOffer is passed to
        // Guards.throwUnsupported.
        if (!(frameResult instanceof NoOffer)) {
            Guards.throwUnsupported();
            return;
        }
        // NoOffer leaves lastOfferKey and repeatCount unchanged and only asks for a refresh.
        service.refreshOverlay();
    }

    /**
     * Returns the input list as it is when the overlay is not laid out, has no size or the screen
     * bounds are empty. Otherwise it returns a new list without the tokens whose center falls
     * inside the overlay rectangle.
     */
    private static List<OcrToken> filterOutsideOverlay(List<OcrToken> offers, TorvoVanMonitorService service) {
        OverlayController overlay = service.overlay;
        View view = overlay.overlayLayout;
        WindowManager.LayoutParams params;
        Rect screen;
        OverlayExclusionRect exclusion;
        // The overlay's own area, as fractions of the screen, so its text is not read back as an offer.
        if (view != null && (params = overlay.layoutParams) != null && view.getWidth() > 0 && view.getHeight() > 0
                && (screen = overlay.getScreenBounds()).width() > 0 && screen.height() > 0) {
            // Example: an overlay at x 100 and y 200 measuring 400 by 300 px on a 1000 by 2000 px
            // screen gives left 0.1, top 0.1, right 0.5 and bottom 0.25.
            exclusion = new OverlayExclusionRect(
                    MathUtil.clamp01((float) params.x / screen.width()),
                    MathUtil.clamp01((float) params.y / screen.height()),
                    MathUtil.clamp01((float) (view.getWidth() + params.x) / screen.width()),
                    MathUtil.clamp01((float) (view.getHeight() + params.y) / screen.height()));
        } else {
            exclusion = null;
        }
        if (exclusion == null) {
            return offers;
        }
        List<OcrToken> filtered = new ArrayList<>();
        for (OcrToken token : offers) {
            OcrBounds bounds = token.bounds;
            // Only the center decides. A token that reaches into the overlay but is centered
            // outside it is kept, and a center lying exactly on an edge counts as inside.
            float centerX = (bounds.left + bounds.right) / 2f;
            float centerY = (bounds.top + bounds.bottom) / 2f;
            if (centerX < exclusion.left || centerX > exclusion.right || centerY < exclusion.top || centerY > exclusion.bottom) {
                filtered.add(token);
            }
        }
        return filtered;
    }

    /**
     * Returns null at the first failed step: no qualifying tokens, no recognized source, fewer
     * than two distinct card rows, a last row that does not score higher than the one before it,
     * or no fare candidate.
     */
    private static ClassifiedOffer classifyVisibleOffer(List<OcrToken> tokens) {
        List<OcrToken> modalTokens = new ArrayList<>();
        for (OcrToken token : tokens) {
            float top = token.bounds.top;
            if (top >= OFFER_CARD_REGION_MIN_TOP_FRACTION
                    && token.confidence >= OFFER_CARD_REGION_MIN_CONFIDENCE
                    && (token.bounds.bottom - top) >= MIN_OFFER_TEXT_HEIGHT_FRACTION) {
                modalTokens.add(token);
            }
        }
        List<OcrToken> sourceTokens = modalTokens;
        if (sourceTokens.isEmpty()) {
            return null;
        }

        int capacity = CollectionCapacity.mapCapacity(sourceTokens.size());
        // The LinkedHashMap keeps the tokens in their original order and stores each normalized
        // label, so the keyword loops below search labels without normalizing them again. The
        // capacity never goes below 16.
        Map<OcrToken, String> normalizedText = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (OcrToken token : sourceTokens) {
            normalizedText.put(token, OfferFieldParser.normalizeLabel(token.text));
        }

        // isUberX is decided first. The isBolt search runs only when isUberX stayed false, so a
        // screen matching both word sets counts as isUberX.
        boolean isUberX = false;
        for (String value : normalizedText.values()) {
            Pattern pattern = Pattern.compile("\\buber\\s*x(?:\\b|\\s)");
            if (pattern.matcher(value).find() || StringOps.contains(value, "castig net")
                    || StringOps.contains(value, "net earnings")) {
                isUberX = true;
                break;
            }
        }

        boolean isBolt = false;
        if (!isUberX) {
            for (String value : normalizedText.values()) {
                Pattern pattern = Pattern.compile("\\bbolt\\b");
                if (pattern.matcher(value).find() || StringOps.contains(value, "numerar")
                        || StringOps.contains(value, "cash")) {
                    isBolt = true;
                    break;
                }
            }
        }

        // Buttons are only looked for in the lower part of the screen.
        boolean radarMatch = false;
        for (Map.Entry<OcrToken, String> entry : normalizedText.entrySet()) {
            String value = entry.getValue();
            if (entry.getKey().bounds.top >= 0.67F) {
                if (StringOps.contains(value, "potrivire")
                        || Pattern.compile("\\bmatch\\b").matcher(value).find()) {
                    radarMatch = true;
                    break;
                }
            }
        }

        boolean directAccept = false;
        for (Map.Entry<OcrToken, String> entry : normalizedText.entrySet()) {
            String value = entry.getValue();
            if (entry.getKey().bounds.top >= 0.67F) {
                // Matches the whole words accept, accepta or acceptare in a normalized label from
                // the lower area.
                Pattern pattern = Pattern.compile("\\baccept(?:a|are)?\\b");
                if (pattern.matcher(value).find()) {
                    directAccept = true;
                    break;
                }
            }
        }

        // A radar match takes priority over a direct accept for isUberX. isBolt pairs only with
        // directAccept, so an isBolt screen showing only a match button yields null.
        OfferSource source;
        if (isUberX && radarMatch) {
            source = OfferSource.UBER_RADAR;
        } else if (isUberX && directAccept) {
            source = OfferSource.UBER_DIRECT;
        } else if (isBolt && directAccept) {
            source = OfferSource.BOLT_DIRECT;
        } else {
            return null;
        }

        // A token becomes a PricedOffer only when both the minutes patterns and the km patterns
        // find a value in its own text. The first group of each match is parsed.
        List<PricedOffer> priced = new ArrayList<>();
        for (OcrToken token : sourceTokens) {
            BigDecimal minutes = null;
            ValueHolder minutesMatch = NumberPatterns.find(OfferFieldParser.MINUTES_PATTERNS, token.text);
            if (minutesMatch != null) {
                // The group list is built once and cached on the match holder, so later reads of
                // groups reuse it.
                MatchGroupList groups = (MatchGroupList) minutesMatch.groups;
                if (groups == null) {
                    groups = new MatchGroupList(minutesMatch);
                    minutesMatch.groups = groups;
                }
                String value = (String) ListUtils.firstOrNull(groups);
                if (value != null) {
                    minutes = OfferFieldParser.parseAmount(value);
                }
            }

            BigDecimal km = null;
            ValueHolder kmMatch = NumberPatterns.find(OfferFieldParser.KM_PATTERNS, token.text);
            if (kmMatch != null) {
                MatchGroupList groups = (MatchGroupList) kmMatch.groups;
                if (groups == null) {
                    groups = new MatchGroupList(kmMatch);
                    kmMatch.groups = groups;
                }
                String value = (String) ListUtils.firstOrNull(groups);
                if (value != null) {
                    km = OfferFieldParser.parseAmount(value);
                }
            }

            PricedOffer candidate = minutes != null && km != null
                    ? new PricedOffer(token.bounds.top, minutes, km)
                    : null;
            if (candidate != null) {
                priced.add(candidate);
            }
        }
        List<PricedOffer> plausible = new ArrayList<>();
        for (PricedOffer offer : priced) {
            // Plausibility bounds: amount must be in (0, 180] and duration in (0, 300]. The upper
            // ends are inclusive.
            if (offer.amount.compareTo(BigDecimal.ZERO) > 0
                    && offer.amount.compareTo(new BigDecimal("180")) <= 0
                    && offer.duration.compareTo(BigDecimal.ZERO) > 0
                    && offer.duration.compareTo(new BigDecimal("300")) <= 0) {
                plausible.add(offer);
            }
        }
        List<PricedOffer> distinct = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (PricedOffer offer : plausible) {
            // The key evens out scale, so 4.50 and 4.5 collide. The score is truncated to whole
            // hundredths, so 0.723 and 0.728 both give 72, and the second such row is dropped.
            BigDecimal amountKey = offer.amount.signum() == 0
                    ? new BigDecimal(BigInteger.ZERO, 0)
                    : offer.amount.stripTrailingZeros();
            BigDecimal durationKey = offer.duration.signum() == 0
                    ? new BigDecimal(BigInteger.ZERO, 0)
                    : offer.duration.stripTrailingZeros();
            String key = amountKey + "|" + durationKey + "|" + ((int) (offer.score * 100f));
            if (seen.add(key)) {
                distinct.add(offer);
            }
        }
        // OfferComparator(2) fixes the row order. At least two distinct rows are required.
        List<PricedOffer> cardOffers = ListUtils.sortedWith(distinct, new OfferComparator(2));
        if (cardOffers.size() < 2) {
            return null;
        }
        int size = cardOffers.size();
        List<PricedOffer> topTwo;
        // topTwo always holds the last two rows. A two-element list is copied whole, and a longer
        // one is read from index size-2, using an iterator when the list lacks random access.
        if (2 >= size) {
            topTwo = ListUtils.toList(cardOffers);
        } else {
            ArrayList<PricedOffer> lastTwo = new ArrayList<>(2);
            if (cardOffers instanceof RandomAccess) {
                for (int index = size - 2; index < size; index++) {
                    lastTwo.add(cardOffers.get(index));
                }
            } else {
                Iterator<PricedOffer> iterator = cardOffers.listIterator(size - 2);
                while (iterator.hasNext()) {
                    lastTwo.add(iterator.next());
                }
            }
            topTwo = lastTwo;
        }
        // leadingOffer is the second-to-last row and lowerOffer is the last, so for rows r0, r1
        // and r2 they are r1 and r2. The last row's score must be strictly greater, or the card is
        // rejected.
        PricedOffer leadingOffer = (PricedOffer) ListUtils.first(topTwo);
        PricedOffer lowerOffer = (PricedOffer) ListUtils.last(cardOffers);
        if (leadingOffer.score >= lowerOffer.score) {
            return null;
        }

        List<PickupCandidate> pickups = new ArrayList<>();
        for (OcrToken token : sourceTokens) {
            String rawText = token.text;
            OcrBounds bounds = token.bounds;
            String normalized = OfferFieldParser.normalizeLabel(rawText);
            PickupCandidate pickup = null;
            // A pickup candidate must sit above the leading card row and must not be a label
            // containing "preluare" or "pickup". After leading whitespace it must not start with
            // "+". Its parsed fare must lie in (0, 1000].
            if (bounds.top < leadingOffer.score
                    && !StringOps.contains(normalized, "preluare")
                    && !StringOps.contains(normalized, "pickup")) {
                int firstContent = 0;
                // Leading whitespace is skipped by index, so the plus-sign test sees the first
                // visible character. An all-blank text becomes empty and passes that test.
                while (firstContent < rawText.length() && CharUtils.isWhitespace(rawText.charAt(firstContent))) {
                    firstContent++;
                }
                CharSequence trimmedText = firstContent < rawText.length()
                        ? rawText.subSequence(firstContent, rawText.length())
                        : "";
                if (!StringHelper.startsWith(trimmedText.toString(), "+")) {
                    // The fare patterns run on the untrimmed text, and the first group of a match
                    // is parsed.
                    ValueHolder fareMatch = NumberPatterns.find(OfferFieldParser.FARE_PATTERNS, rawText);
                    BigDecimal fare = null;
                    if (fareMatch != null) {
                        MatchGroupList groups = (MatchGroupList) fareMatch.groups;
                        if (groups == null) {
                            groups = new MatchGroupList(fareMatch);
                            fareMatch.groups = groups;
                        }
                        String value = (String) ListUtils.firstOrNull(groups);
                        if (value != null) {
                            fare = OfferFieldParser.parseAmount(value);
                        }
                    }
                    if (fare != null && fare.compareTo(BigDecimal.ZERO) > 0 && fare.compareTo(new BigDecimal("1000")) <= 0) {
                        pickup = new PickupCandidate(fare, bounds.bottom - bounds.top, bounds.top);
                    }
                }
            }
            if (pickup != null) {
                pickups.add(pickup);
            }
        }
        // Candidates are sorted in the reverse of OfferComparator(1)'s order and the first one is
        // taken. With no candidate the whole card is rejected.
        List<PickupCandidate> sortedPickups = ListUtils.sortedWith(pickups, Collections.reverseOrder(new OfferComparator(1)));
        PickupCandidate tallestFare = sortedPickups.isEmpty() ? null : sortedPickups.get(0);
        if (tallestFare == null) {
            return null;
        }

        // The kind follows the source: UBER_RADAR gives RADAR_MATCH, and both direct sources give
        // NORMAL_OFFER.
        return new ClassifiedOffer(source, new OfferDetails(
                tallestFare.fare,
                leadingOffer.duration,
                lowerOffer.duration,
                leadingOffer.amount,
                lowerOffer.amount,
                source == OfferSource.UBER_RADAR ? OfferKind.RADAR_MATCH : OfferKind.NORMAL_OFFER
        ));
    }

    /**
     * Example: a verdict shown at t=1000 ms blocks a refresh at 1500 ms. From 1900 ms on, a
     * RefreshTask is posted to the main looper.
     */
    public final void refreshOverlay() {
        if ((System.currentTimeMillis() - lastUpdateTime) < REPEAT_CONFIRMATION_INTERVAL_MS) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new RefreshTask(1, this));
    }

    /**
     * Unlike stopMonitoring, this neither removes the overlay nor calls stopForeground. It records
     * PERMISSION_REQUIRED, one of the states from which ACTION_START may proceed.
     */
    public final void stopAndRequirePermission() {
        releaseResources(true);
        synchronized (state) {
            state.transitionTo(ServiceState.PERMISSION_REQUIRED);
        }
        stopSelf();
    }

    /**
     * STOP_FOREGROUND_REMOVE on API 24+, and stopForeground(true) before that, both take the
     * notification down with the foreground status before stopSelf.
     */
    public final void stopMonitoring() {
        releaseResources(true);
        overlay.removeOverlay();
        synchronized (state) {
            state.transitionTo(ServiceState.STOPPED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    /**
     * Clears only the offer tracking and the overlay, and capture keeps running. A lastUpdateTime
     * of 0 lets the next refresh through at once. A running state moves to WAITING_FOR_PLATFORM,
     * while the stopped and permission states stay. The notification is reposted under id 4101,
     * replacing the foreground one.
     */
    public final void resetMonitoring() {
        overlay.removeOverlay();
        lastOfferKey = null;
        repeatCount = 0;
        lastUpdateTime = 0L;
        synchronized (state) {
            if (state.current != ServiceState.STOPPED && state.current != ServiceState.PERMISSION_REQUIRED) {
                state.transitionTo(ServiceState.WAITING_FOR_PLATFORM);
            }
        }
        getSystemService(NotificationManager.class).notify(4101, buildNotification());
    }

    /**
     * Safe to call repeatedly, because each resource is null-checked before use and nulled
     * afterwards.
     */
    public final void releaseResources(boolean stopProjection) {
        // The listener is detached first, so no frame callback arrives while the display and
        // reader are torn down.
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
        }
        if (virtualDisplay != null) {
            // The display is released before the reader closes, because the display writes into
            // the reader's surface.
            virtualDisplay.release();
        }
        virtualDisplay = null;
        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = null;
        if (frameStore != null) {
            frameStore.close();
        }
        frameStore = null;

        if (captureThread != null) {
            // quitSafely lets messages that are already due on the capture thread run before the
            // looper stops.
            captureThread.quitSafely();
        }
        captureThread = null;
        captureHandler = null;
        processing = false;

        // Failures while unregistering or stopping are swallowed so the teardown reaches its end.
        // The projection field is cleared even when stopProjection is false, but then the
        // projection is not stopped.
        if (stopProjection) {
            MediaProjection activeProjection = projection;
            if (activeProjection != null) {
                try {
                    activeProjection.unregisterCallback(projectionCallback);
                } catch (Throwable ignored) {
                }
                try {
                    activeProjection.stop();
                } catch (Throwable ignored) {
                }
            }
        }
        projection = null;
    }

    public final Notification buildNotification() {
        // The launch intent can be missing, and then the notification gets no tap action.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent launchPendingIntent = null;
        if (launchIntent != null) {
            // FLAG_IMMUTABLE is required for pending intents on API 31+. Request codes 4102 and
            // 4103 keep the open and stop pending intents apart.
            launchPendingIntent = PendingIntent.getActivity(
                    this,
                    4102,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }

        // The stop button delivers ACTION_STOP to this service, and onStartCommand routes it to
        // stopMonitoring.
        Intent stopIntentCommand = new Intent(this, TorvoVanMonitorService.class);
        stopIntentCommand.setAction(ACTION_STOP);
        PendingIntent stopIntent = PendingIntent.getService(
                this,
                4103,
                stopIntentCommand,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ProtoReflect.prepare();
            builder = NotificationBuilders.create(this);
        } else {
            builder = new Notification.Builder(this);
        }
        // Ongoing and alert-once keep the notification pinned, and quiet when resetMonitoring
        // reposts it.
        builder.setSmallIcon(R.drawable.ic_monitor_notification)
                .setContentTitle(getString(R.string.monitor_notification_title))
                .setContentText(getString(R.string.monitor_notification_waiting))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_SERVICE);

        if (launchPendingIntent != null) {
            builder.setContentIntent(launchPendingIntent);
        }

        builder.addAction(new Notification.Action.Builder(
                null,
                getString(R.string.monitor_action_stop),
                stopIntent
        ).build());
        return builder.build();
    }
}
