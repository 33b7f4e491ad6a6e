/*
 * Manages one floating window that shows an offer summary, added through the WindowManager once
 * the overlay permission is granted. On first use, showOverlay builds a card of eight text views,
 * sizes it from the screen, places it at the last saved position and adds it; while a window
 * exists, later calls only rebind content through bindContent. overlayLayout, overlayViews and
 * layoutParams are set together after a successful add and cleared together by removeOverlay.
 * clampAndPersist keeps the window inside the screen and stores its position as fractions of the
 * screen size, which showOverlay scales back to pixels.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovan.app.R;

import java.util.Iterator;

public final class OverlayController {
    /**
     * Holds x_normalized and y_normalized, the window's left and top edges as fractions of the
     * screen width and height.
     */
    public final SharedPreferences prefs;
    public final Context context;
    public final WindowManager windowManager;
    public LinearLayout overlayLayout;
    public OverlayViews overlayViews;
    public WindowManager.LayoutParams layoutParams;

    public OverlayController(ContextWrapper contextWrapper) {
        context = contextWrapper.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(WindowManager.class);
        prefs = context.getSharedPreferences(
                "torvovan_overlay_position_v2",
                Context.MODE_PRIVATE);
    }

    /**
     * Clamps params so the view stays fully on screen. For example, screen width 1080, view width
     * 400 and x 900 give x 680; Math.max keeps the upper bound at 0 when the view is wider than
     * the screen.
     */
    public final void clampAndPersist(View view,
                                      WindowManager.LayoutParams layoutParams,
                                      boolean persist) {
        Rect screen = getScreenBounds();
        int x = MathUtil.clamp(layoutParams.x, 0, Math.max(0, screen.width() - view.getWidth()));
        int y = MathUtil.clamp(layoutParams.y, 0, Math.max(0, screen.height() - view.getHeight()));
        layoutParams.x = x;
        layoutParams.y = y;
        // Only the attached window is relaid out; if the WindowManager rejects the update, the
        // method returns without saving the position.
        if (overlayLayout == view) {
            try {
                windowManager.updateViewLayout(view, layoutParams);
            } catch (IllegalArgumentException ignored) {
                return;
            }
        }
        // A zero-sized screen would divide by zero, so nothing is saved then; x 680 on a 1080 px
        // screen is stored as about 0.63.
        if (persist && screen.width() > 0 && screen.height() > 0) {
            prefs.edit()
                    .putFloat("x_normalized", (float) x / screen.width())
                    .putFloat("y_normalized", (float) y / screen.height())
                    .apply();
        }
    }

    public final Rect getScreenBounds() {
        // API 30 and later use the current window metrics bounds; earlier releases fall back to
        // the display metrics size.
        if (Build.VERSION.SDK_INT >= 30) {
            return windowManager.getCurrentWindowMetrics().getBounds();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public final TextView createTextView(float textSize, int color, boolean isBold) {
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        textView.setTextColor(color);
        textView.setMaxLines(2);
        if (isBold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        return textView;
    }

    public final void removeOverlay() {
        // Calling this with no window shown is a no-op.
        if (overlayLayout == null) {
            return;
        }
        try {
            windowManager.removeView(overlayLayout);
        } catch (IllegalArgumentException ignored) {

        } finally {
            // The fields are cleared in finally, even if removeView throws because the view was
            // already detached, so the next showOverlay builds a new window.
            overlayLayout = null;
            overlayViews = null;
            layoutParams = null;
        }
    }

    /**
     * Recolours and refills an existing set of views from the model; both showOverlay paths call
     * it, so it runs on every update.
     */
    public final void bindContent(OverlayViews overlayViews, OfferOverlayModel offerOverlayModel) {
        OverlayStatus verdictTone = offerOverlayModel.verdictTone;
        String incomePerKm = offerOverlayModel.incomePerKm;
        String verdictLabel = offerOverlayModel.verdictLabel;
        String platformLabel = offerOverlayModel.platformLabel;
        int color;
        // The verdict tone ordinal picks one of three colours, used for both the border and the
        // header text; any other ordinal goes to Guards.throwUnsupported and nothing is bound.
        switch (verdictTone.ordinal()) {
            case 0:
                color = Color.rgb(85, 214, 138);
                break;
            case 1:
                color = Color.rgb(255, 179, 0);
                break;
            case 2:
                color = Color.rgb(255, 99, 113);
                break;
            default:
                Guards.throwUnsupported();
                return;
        }
        View view = overlayViews.root;
        TextView header = overlayViews.header;
        // The background must be the GradientDrawable created in showOverlay, or this cast fails.
        // At density 2.75 the 2 dp stroke becomes 5 px after truncation.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setStroke((int) (2.0F * density), color);
        view.setBackground(drawable);
        header.setText(context.getString(R.string.overlay_header_format, platformLabel, verdictLabel));
        header.setTextColor(color);
        TextView mode = overlayViews.mode;
        String offerLabel = offerOverlayModel.getOfferLabel();
        MatchGuarantee offerMode = offerOverlayModel.mode;
        String modeLabel;
        // Language ordinal 0 selects Romanian mode labels and 1 selects English ones. Within each,
        // mode ordinal 0 or 1 chooses between the two phrases, and any other ordinal stops through
        // Guards.throwUnsupported.
        switch (offerOverlayModel.language.ordinal()) {
            case 0:
                switch (offerMode.ordinal()) {
                    case 0:
                        modeLabel = "\u0218oferul decide";
                        break;
                    case 1:
                        modeLabel = "Potrivirea nu este garantat\u0103";
                        break;
                    default:
                        Guards.throwUnsupported();
                        return;
                }
                break;
            case 1:
                switch (offerMode.ordinal()) {
                    case 0:
                        modeLabel = "Driver decides";
                        break;
                    case 1:
                        modeLabel = "Match is not guaranteed";
                        break;
                    default:
                        Guards.throwUnsupported();
                        return;
                }
                break;
            default:
                Guards.throwUnsupported();
                return;
        }
        mode.setText(context.getString(R.string.overlay_mode_format, offerLabel, modeLabel));
        overlayViews.incomePerKm.setText(incomePerKm);
        overlayViews.incomePerMinuteAndHour.setText(offerOverlayModel.incomePerMinuteAndHour);
        overlayViews.totalDistanceAndTime.setText(offerOverlayModel.totalDistanceAndTime);
        overlayViews.pickupDistanceAndTime.setText(offerOverlayModel.pickupDistanceAndTime);
        overlayViews.profitAndRate.setText(offerOverlayModel.profitAndRate);
        overlayViews.fareAndFuelCost.setText(offerOverlayModel.fareAndFuelCost);
        // The accessibility description is rebuilt from platform, offer label, verdict and income
        // per km, so it tracks each update.
        view.setContentDescription(ListUtils.join(ListFactory.listOf(new String[]{
                platformLabel,
                offerOverlayModel.getOfferLabel(),
                verdictLabel, incomePerKm
        }), (CharSequence) " ", (CharSequence) null, 62));
    }

    /**
     * Returns ALREADY_SHOWN after rebinding when a window exists, PERMISSION_REQUIRED without the
     * overlay permission or on a SecurityException, SHOWN on success, and FAILED when the
     * WindowManager rejects the window.
     */
    public final OverlayResult showOverlay(OfferOverlayModel offerOverlayModel) {
        OverlayResult result = OverlayResult.FAILED;
        OverlayViews overlayViews = this.overlayViews;
        if (overlayViews != null) {
            bindContent(overlayViews, offerOverlayModel);
            return OverlayResult.ALREADY_SHOWN;
        }
        // The permission is checked before any view is built, so a denied permission costs no view
        // construction.
        if (!Settings.canDrawOverlays(context)) {
            return OverlayResult.PERMISSION_REQUIRED;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(1);
        // Padding is given in dp and truncated to pixels; for example, density 2 gives 36 px on
        // the sides and 26 px at top and bottom.
        int horizontalPadding = (int) (18.0F * density);
        int verticalPadding = (int) (13.0F * density);
        root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        GradientDrawable background = new GradientDrawable();
        background.setShape(0);
        background.setCornerRadius((float) ((int) (16.0F * density)));
        background.setColor(Color.argb(244, 7, 9, 11));
        background.setStroke((int) (2.0F * density), Color.rgb(85, 214, 138));
        root.setBackground(background);
        root.setContentDescription(context.getString(R.string.overlay_preview_description));
        TextView header = createTextView(16.0F, Color.rgb(85, 214, 138), true);
        TextView mode = createTextView(12.0F, -3355444, false);
        TextView incomePerKm = createTextView(31.0F, -1, true);
        TextView incomePerMinuteAndHour = createTextView(14.0F, -3355444, false);
        TextView pickupDistanceAndTime = createTextView(14.0F, -1, false);
        TextView totalDistanceAndTime = createTextView(14.0F, -1, false);
        TextView profitAndRate = createTextView(14.0F, -3355444, false);
        TextView fareAndFuelCost = createTextView(14.0F, -3355444, false);
        // Views are added in this list order, which fixes their order on screen; the OverlayViews
        // constructor takes total and pickup in the opposite order from this list.
        Iterator iterator = ListFactory.listOf(new TextView[]{
                header, mode, incomePerKm, incomePerMinuteAndHour,
                pickupDistanceAndTime, totalDistanceAndTime, profitAndRate, fareAndFuelCost
        }).iterator();
        while (iterator.hasNext()) {
            root.addView((View) iterator.next());
        }
        OverlayViews views = new OverlayViews(root, header, mode, incomePerKm, incomePerMinuteAndHour,
                totalDistanceAndTime, pickupDistanceAndTime, profitAndRate, fareAndFuelCost);
        bindContent(views, offerOverlayModel);
        Rect savedBounds = getScreenBounds();
        // Saved fractions scale back to pixels, defaulting to 4% and 8% of the screen; on a 1080
        // by 2400 screen that gives x 43 and y 192.
        int savedX = (int) (prefs.getFloat("x_normalized", 0.04F) * (float) savedBounds.width());
        int savedY = (int) (prefs.getFloat("y_normalized", 0.08F) * (float) savedBounds.height());
        Rect screen = getScreenBounds();
        int screenWidth = screen.width();
        int screenHeight = screen.height();
        float screenDensity = context.getResources().getDisplayMetrics().density;
        // With any zero dimension or density the window cannot be sized, so
        // Guards.throwIllegalArgument is reached instead; the final return null follows it.
        if (screenWidth > 0 && screenHeight > 0 && screenDensity > 0.0F) {
            float screenWidthDp = (float) screenWidth / screenDensity;
            boolean landscape = screenWidth > screenHeight;
            // Share of the screen width used by the overlay.
            float fraction = landscape && screenWidthDp < 600.0F ? 0.88F
                    : landscape ? 0.56F
                    : screenWidthDp >= 840.0F ? 0.52F
                    : screenWidthDp >= 600.0F ? 0.64F
                    : 0.92F;
            // Width is capped at the screen minus 16 dp and at 540 dp, and floored at 280 dp
            // unless the cap is smaller. Example: a 1080 px portrait screen at density 2.75 is
            // about 393 dp, so fraction 0.92 gives 994 px, within 770 and 1036.
            int maxWidth = Math.min(screenWidth - FloatRounding.roundToInt(16.0F * screenDensity),
                    FloatRounding.roundToInt(540.0F * screenDensity));
            if (maxWidth < 1) {
                maxWidth = 1;
            }
            int minWidth = Math.min(maxWidth, FloatRounding.roundToInt(280.0F * screenDensity));
            int width = MathUtil.clamp(FloatRounding.roundToInt((float) screenWidth * fraction), minWidth, maxWidth);
            int windowType = Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    width, -2, windowType, 8232, -3
            );
            params.gravity = 8388659;
            params.x = savedX;
            params.y = savedY;
            // These four holders are created per window and given to the touch listener together
            // with params and this controller.
            TouchPosition touchX = new TouchPosition();
            TouchPosition touchY = new TouchPosition();
            TouchOffset offsetX = new TouchOffset();
            TouchOffset offsetY = new TouchOffset();
            root.setOnTouchListener(new OverlayTouchListener(touchX, touchY, offsetX, params, offsetY, this));

            try {
                windowManager.addView(root, params);
                // The fields are assigned only after addView succeeds, so a failed add leaves the
                // controller with no window.
                overlayLayout = root;
                this.overlayViews = views;
                layoutParams = params;
                root.post(new LoginTask(this, root, params, 2));
                return OverlayResult.SHOWN;
            } catch (SecurityException e) {
                // A SecurityException maps to PERMISSION_REQUIRED; BadTokenException or
                // IllegalArgumentException leave the result at FAILED.
                result = OverlayResult.PERMISSION_REQUIRED;
            } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            }
            return result;
        }
        Guards.throwIllegalArgument("Failed requirement.");
        return null;
    }
}
