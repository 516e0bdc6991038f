/*
 * When valid, sets the fragment's validity row to str_hop_le in green and adds one to
 * AppState.passedCount. When not valid, it changes nothing, so the row keeps its earlier text.
 */
package app.ekyc.capture;

import one.credify.sdk.R;

import app.ekyc.util.AppState;

public class ValidResultRunnable implements Runnable {
    public final boolean valid;
    public final ResultFragment fragment;

    public ValidResultRunnable(ResultFragment fragment, boolean valid) {
        this.fragment = fragment;
        this.valid = valid;
    }

    @Override
    public void run() {
        if (this.valid) {
            AppState.passedCount++;
            fragment.validityText.setText(R.string.str_hop_le);
            fragment.validityText.setTextColor(fragment.getResources().getColor(R.color.md_green_600));
        }
    }
}
