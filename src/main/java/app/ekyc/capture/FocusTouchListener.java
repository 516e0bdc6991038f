/*
 * Turns a down touch on a view into a Camera2 focus request at the touch coordinates, and only
 * when the host has a camera and CaptureUtils.useCamera2 is true.
 */
package app.ekyc.capture;

import android.view.MotionEvent;
import android.view.View;

import app.ekyc.util.CaptureUtils;

public class FocusTouchListener implements View.OnTouchListener {
    public final CaptureHost host;

    public FocusTouchListener(CaptureHost host) {
        this.host = host;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers focus. Other actions return false so they are not
        // consumed.
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        try {
            if (((CameraCaptureHost) this.host).getCamera() != null && CaptureUtils.useCamera2()) {
                ((CameraCaptureHost) this.host).getCamera().camera2.focusAt(event.getX(), event.getY());
            }
        } catch (Exception ex) {
            // Failures, including the cast of the host, are only printed, and the down event is
            // still reported as consumed.
            ex.printStackTrace();
        }
        return true;
    }
}
