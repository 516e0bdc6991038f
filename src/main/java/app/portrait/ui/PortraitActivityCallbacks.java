/*
 * Forwards ActivityCallback requests to a VnptPortraitActivity: a camera-permission request asks
 * for the activity's permissions array, and a close request finishes the activity.
 */
package app.portrait.ui;

import androidx.core.app.ActivityCompat;

import com.vnptit.idg.sdk.activity.VnptPortraitActivity;

import app.sdk.internal.core.ui.callback.ActivityCallback;

public class PortraitActivityCallbacks implements ActivityCallback {

    public final VnptPortraitActivity activity;

    public PortraitActivityCallbacks(VnptPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestCameraPermissions() {
        // The result reaches the activity with request code 20190.
        ActivityCompat.requestPermissions(activity, activity.permissions, 20190);
    }

    @Override
    public void closeActivity() {
        activity.finish();
    }
}
