package unnamed;

import android.media.projection.MediaProjection;

import com.torvovan.monitor.service.TorvoVanMonitorService;

// Reacts to the projection being stopped from outside (user or system): capture ends and a new grant is needed.
public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final TorvoVanMonitorService service;

    public ProjectionStopCallback(TorvoVanMonitorService service) {
        this.service = service;
    }

    @Override
    public final void onStop() {
        service.stopAndRequirePermission();
    }
}
