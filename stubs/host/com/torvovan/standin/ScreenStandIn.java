// Stand-in for the device's screen (not a display driver): posts a picture into the capture
// surface as the mirrored display would, so the projection's ImageReader receives a real frame.
package com.torvovan.standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;

public final class ScreenStandIn {
    private ScreenStandIn() {
    }

    /** Posts one frame showing the picture at the surface's top left. */
    public static void show(Surface surface, Bitmap picture) {
        Canvas canvas = surface.lockHardwareCanvas();
        try {
            canvas.drawBitmap(picture, 0, 0, null);
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
    }
}
