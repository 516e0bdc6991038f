/*
 * Closes the capture through the hosting activity's callback; the click does nothing when the
 * fragment has no camera host or the host has no callback set.
 */
package app.ekyc.capture;

import android.view.View;

// Leaves the capture through the host's callbacks.
public class ForceExitClickListener implements View.OnClickListener {
    public final PortraitFragment fragment;

    public ForceExitClickListener(PortraitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CameraCaptureHost host = fragment.getHostActivity();
        if (host != null && host.activityCallback != null) {
            host.activityCallback.closeActivity();
        }
    }
}
