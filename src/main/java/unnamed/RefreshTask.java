package unnamed;

import com.torvovan.monitor.service.TorvoVanMonitorService;

// Main-thread task of the monitoring service; mode 1 hides the overlay once no confirmed offer is on screen.
public final class RefreshTask implements Runnable {
    public final int mode;
    public final TorvoVanMonitorService service;

    public RefreshTask(int mode, TorvoVanMonitorService service) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                service.overlay.removeOverlay();
                return;
            default:
                Guards.throwUnsupported();
        }
    }
}
