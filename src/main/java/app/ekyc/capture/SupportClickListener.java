/*
 * Opens a plain dialog with the support title and message and one OK button that only dismisses
 * it.
 */
package app.ekyc.capture;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import one.credify.sdk.R;

// Shows how to take the portrait.
public class SupportClickListener implements View.OnClickListener {
    public final PortraitFragment fragment;

    public SupportClickListener(PortraitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A fragment not attached to an activity has no context for the dialog, so the click is
        // ignored.
        if (fragment.getActivity() == null) return;
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.ekyc_support)
                .setMessage(R.string.ekyc_support_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
