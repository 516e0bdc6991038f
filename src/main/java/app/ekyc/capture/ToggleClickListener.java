/*
 * Toggles the host's camera through its camera2 or camera1 object, chosen by
 * CaptureUtils.useCamera2, always passing false.
 */
package app.ekyc.capture;

import android.view.View;

import app.ekyc.util.CaptureUtils;

public class ToggleClickListener implements View.OnClickListener {
    public final CaptureHost host;

    public ToggleClickListener(CaptureHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Taps while the host reports busy are ignored, and a missing camera also makes the tap do
        // nothing.
        if (((CameraCaptureHost) this.host).isBusy()) {
            return;
        }
        CameraCaptureHost cameraHost = (CameraCaptureHost) this.host;
        if (cameraHost.getCamera() != null) {
            if (CaptureUtils.useCamera2()) {
                cameraHost.getCamera().camera2.toggle(false);
            } else {
                cameraHost.getCamera().camera1.toggle(false);
            }
        }
    }
}
