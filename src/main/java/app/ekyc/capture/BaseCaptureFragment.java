package app.ekyc.capture;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

/**
 * A capture screen shown inside a {@link CameraCaptureHost}.
 */
public abstract class BaseCaptureFragment extends Fragment {
    public int currentScreen;
    public long lastClickTime = 0;

    // The hosting camera activity, or null when detached or hosted elsewhere.
    public CameraCaptureHost getHostActivity() {
        return getActivity() instanceof CameraCaptureHost ? (CameraCaptureHost) getActivity() : null;
    }

    // The live capture runs: the host takes camera controls again.
    public void onCaptureStarted() {
        if (getHostActivity() != null) getHostActivity().busy = false;
    }

    // The capture's result shows: the host holds the camera as it is.
    public void onCaptureStopped() {
        if (getHostActivity() != null) getHostActivity().busy = true;
    }

    // A click within 500 ms of the last accepted one is ignored.
    public boolean isClickBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }
}
