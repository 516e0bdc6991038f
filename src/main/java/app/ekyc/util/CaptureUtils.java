/*
 * Small static helpers for the capture screens: unit conversion, null and empty checks, the camera
 * API choice and the trademark text.
 */
package app.ekyc.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureUtils {
    public static int dpToPx(int dp) {
        // Uses the system display density, so at xhdpi (density 2.0) 24 dp gives 48 px; the result
        // is rounded to the nearest pixel.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, a string of only spaces also counts.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    // Camera2 is there from API 21; below it the legacy camera is used.
    public static boolean useCamera2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean useNewCamera() {
        return useCamera2();
    }

    // Replaces the trademark layout's content with the given text.
    public static void applyTrademarkText(LinearLayout layout, Activity activity, String text) {
        // A missing layout or activity leaves everything as it was.
        if (layout == null || activity == null) return;
        layout.removeAllViews();
        TextView view = new TextView(activity);
        view.setText(text);
        layout.addView(view);
    }
}
