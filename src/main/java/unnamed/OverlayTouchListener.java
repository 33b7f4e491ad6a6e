/*
 * On press, records the window's position and the finger's raw screen point in holder objects
 * passed in from outside. On each move, sets the window to its start position plus the finger's
 * travel and relayouts it through the controller's window manager. On release or cancel, hands the
 * view to the controller to clamp and persist. Because the holders are mutable and shared with
 * their creator, the press state survives between touch events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

// Drags the overlay window with the finger; on release clamps it on screen and saves the position.
public final class OverlayTouchListener implements View.OnTouchListener {
    /**
     * touchX and touchY hold the finger's raw point at press; startX and startY hold the window
     * position at press.
     */
    public final TouchPosition touchX;
    public final TouchPosition touchY;
    public final TouchOffset startX;
    public final WindowManager.LayoutParams params;
    public final TouchOffset startY;
    public final OverlayController controller;

    public OverlayTouchListener(TouchPosition touchX, TouchPosition touchY, TouchOffset startX,
                                WindowManager.LayoutParams params, TouchOffset startY,
                                OverlayController controller) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.startX = startX;
        this.params = params;
        this.startY = startY;
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX.value = params.x;
                startY.value = params.y;
                // Raw coordinates are measured against the screen, so they stay steady while the
                // window moves under the finger.
                touchX.value = event.getRawX();
                touchY.value = event.getRawY();
                // Returning true on press claims the gesture, so the following moves and the
                // release arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: window at x=100, press at rawX 300, move to 340.6; the rounded travel
                // of 41 gives x = 141.
                params.x = startX.value + FloatRounding.roundToInt(event.getRawX() - touchX.value);
                params.y = startY.value + FloatRounding.roundToInt(event.getRawY() - touchY.value);
                try {
                    controller.windowManager.updateViewLayout(view, params);
                } catch (IllegalArgumentException ignored) {
                    // The view was removed while dragging.
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The move step applies no bounds, so a drag can carry the window past the screen
                // edges until this call.
                controller.clampAndPersist(view, params, true);
                return true;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
    }
}
