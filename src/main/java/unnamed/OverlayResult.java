package unnamed;

// Outcome of OverlayController.showOverlay; callers switch on the ordinals in this order.
public enum OverlayResult {
    SHOWN,
    ALREADY_SHOWN,
    PERMISSION_REQUIRED,
    FAILED
}
