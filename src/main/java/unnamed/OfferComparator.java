package unnamed;

import java.util.Comparator;

// Orders offer parts: mode 1 fare candidates by text height then top, mode 2 card rows by top.
public final class OfferComparator implements Comparator<Object> {
    public final int mode;

    public OfferComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (mode == 1) {
            PickupCandidate first = (PickupCandidate) a;
            PickupCandidate second = (PickupCandidate) b;
            int byHeight = Float.compare(first.height, second.height);
            return byHeight != 0 ? byHeight : Float.compare(first.top, second.top);
        }
        return Float.compare(((PricedOffer) a).score, ((PricedOffer) b).score);
    }
}
