package unnamed;

// An offer card with the platform it came from.
public final class ClassifiedOffer {
    public final OfferSource source;
    public final OfferDetails details;

    public ClassifiedOffer(OfferSource source, OfferDetails details) {
        this.source = source;
        this.details = details;
    }
}
