/*
 * Handles a retry tap: clears the screen's processing flag, restarts the preview, and after a 2000
 * ms delay may start a fresh DetectTask.
 */
package app.ekyc.capture;

import android.os.Handler;
import android.view.View;

import app.ekyc.util.AppState;

public class RetryClickListener implements View.OnClickListener {
    public final CaptureScreen screen;

    public RetryClickListener(CaptureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        CaptureScreen.setProcessing(this.screen, false);
        this.screen.preview.restart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These conditions are read only when the delay ends, so stopping, rotating or
                // disabling auto-detect within those two seconds prevents the new detection.
                if (!screen.stopped && screen.orientation == CaptureScreen.Orientation.PORTRAIT && AppState.autoDetectEnabled) {
                    screen.detectTask = screen.new DetectTask();
                    screen.detectTask.execute();
                }
            }
        }, 2000);
    }
}
