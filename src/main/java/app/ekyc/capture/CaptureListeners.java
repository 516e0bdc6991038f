package app.ekyc.capture;

import android.graphics.Bitmap;

public class CaptureListeners {
    // Hands a finished capture to the screen's owner.
    public interface CaptureCallback {
        void onCaptured(Bitmap image, Bitmap face, String path);
    }

    public interface CaptureEventListener {
    }
}
