package unnamed;

// Where an offer card came from; the service maps titles by this order.
public enum OfferSource {
    BOLT_DIRECT,
    UBER_DIRECT,
    UBER_RADAR
}
