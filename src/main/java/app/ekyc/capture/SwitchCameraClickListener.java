package app.ekyc.capture;

import android.view.View;

// Switches between the front and back camera, as the document screen's toggle does.
public class SwitchCameraClickListener implements View.OnClickListener {
    public final PortraitFragment fragment;

    public SwitchCameraClickListener(PortraitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getHostActivity() != null) {
            new ToggleClickListener(fragment.getHostActivity()).onClick(v);
        }
    }
}
