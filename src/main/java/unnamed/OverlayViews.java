/*
 * Holds the overlay's root layout and eight text views in public final fields, so code that fills
 * the overlay can reach each view directly; the constructor only stores its arguments and checks
 * none of them for null.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

// The overlay window's root layout and the text views that bindContent fills.
public final class OverlayViews {
    public final LinearLayout root;
    public final TextView header;
    public final TextView mode;
    public final TextView incomePerKm;
    public final TextView incomePerMinuteAndHour;
    public final TextView totalDistanceAndTime;
    public final TextView pickupDistanceAndTime;
    public final TextView profitAndRate;
    public final TextView fareAndFuelCost;

    /**
     * Arguments are stored in the order given, and most are TextViews, so swapping two of them
     * still compiles but puts text in the wrong view.
     */
    public OverlayViews(LinearLayout root, TextView header, TextView mode, TextView incomePerKm,
                        TextView incomePerMinuteAndHour, TextView totalDistanceAndTime,
                        TextView pickupDistanceAndTime, TextView profitAndRate, TextView fareAndFuelCost) {
        this.root = root;
        this.header = header;
        this.mode = mode;
        this.incomePerKm = incomePerKm;
        this.incomePerMinuteAndHour = incomePerMinuteAndHour;
        this.totalDistanceAndTime = totalDistanceAndTime;
        this.pickupDistanceAndTime = pickupDistanceAndTime;
        this.profitAndRate = profitAndRate;
        this.fareAndFuelCost = fareAndFuelCost;
    }
}
