// Stand-in for the device camera of the capture screens (no camera here): frames a run or test offers.
package app.ekyc.camera;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Stand-in for the device camera (the Camera2 and legacy wrappers of the capture screens): there
 * is no camera here, so the frames are the ones a run or test offers. Frames come at the preview
 * rate; a picture is the current frame, handed to the picture callback.
 */
public class CameraDevice {
    public interface PictureCallback {
        void onPicture(Bitmap picture);
    }

    public static final long FRAME_MILLIS = 33;

    public volatile Bitmap frame;
    public PictureCallback pictureCallback;
    public boolean front = true;
    public PointF focus;

    // What the camera sees from now on (null: nothing).
    public void offer(Bitmap frame) {
        this.frame = frame;
    }

    // The next preview frame, a copy the caller owns; null without a frame or when interrupted.
    public Bitmap getFrame() {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        Bitmap current = frame;
        return current == null ? null : current.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void takePicture(boolean withSound) {
        Bitmap current = frame;
        if (current != null && pictureCallback != null) {
            pictureCallback.onPicture(current.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public void focusAt(float x, float y) {
        focus = new PointF(x, y);
    }

    // Switches between the front and the back camera.
    public void toggle(boolean animate) {
        front = !front;
    }
}
