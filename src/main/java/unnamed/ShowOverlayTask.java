package unnamed;

import com.torvovan.monitor.service.TorvoVanMonitorService;

// Main-thread task of the monitoring service; mode 2 shows (or rebinds) the overlay for a graded offer.
public final class ShowOverlayTask implements Runnable {
    public final TorvoVanMonitorService service;
    public final OfferOverlayModel model;
    public final int mode;

    public ShowOverlayTask(TorvoVanMonitorService service, OfferOverlayModel model, int mode) {
        this.service = service;
        this.model = model;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2:
                service.overlay.showOverlay(model);
                return;
            default:
                Guards.throwUnsupported();
        }
    }
}
