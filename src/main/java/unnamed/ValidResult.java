package unnamed;

// An offer that passed validation, with its figures.
public final class ValidResult {
    public final OfferMetrics metrics;

    public ValidResult(OfferMetrics metrics) {
        this.metrics = metrics;
    }
}
