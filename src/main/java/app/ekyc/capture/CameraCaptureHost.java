package app.ekyc.capture;

import androidx.appcompat.app.AppCompatActivity;

import app.ekyc.camera.CameraDevice;
import app.sdk.internal.core.ui.callback.ActivityCallback;

/**
 * An activity running the device camera for a capture screen. The Camera2 and the legacy
 * wrappers both drive the one camera.
 */
public class CameraCaptureHost extends AppCompatActivity implements CaptureHost {
    public final CameraDevice newCamera = new CameraDevice();
    public final CameraDevice legacyCamera = newCamera;
    public final Camera camera = new Camera();
    public ActivityCallback activityCallback;
    // set while a capture is processed or its result shows; camera controls wait
    public boolean busy = false;

    public class Camera {
        public final CameraDevice camera2 = newCamera;
        public final CameraDevice camera1 = legacyCamera;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isBusy() {
        return busy;
    }
}
