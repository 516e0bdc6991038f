package app.ekyc.capture;

/**
 * A screen that runs a camera for a capture; the camera controls take it.
 */
public interface CaptureHost {
}
