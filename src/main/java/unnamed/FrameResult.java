package unnamed;

// What reading one frame gave: DetectedOffers or NoOffer.
public abstract class FrameResult {
}
