package unnamed;

// The verdict on an offer, best first; the service maps texts by this order.
public enum OfferGrade {
    GOOD,
    ACCEPTABLE,
    BAD
}
