// Stand-in for the VNPT eKYC server's document quality and validity checks (vendor service, not served).
package com.vnptit.idg.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the VNPT eKYC server's document checks (vendor service, not served): the quality
 * check answers in the server's JSON with a warning per blurred region or missing corner; the
 * validity check passes a picture that shows something.
 */
public class DocumentCheck {
    private static final float MIN_SHARPNESS = 4f;

    public static String quality(Bitmap document) {
        JSONArray warning = new JSONArray();
        // regions of an ID card's front: the ID number, the issue date
        if (sharpness(document, 0.3f, 0.2f, 1f, 0.45f) < MIN_SHARPNESS) warning.put("id_mo_nhoe");
        if (sharpness(document, 0f, 0.75f, 0.6f, 1f) < MIN_SHARPNESS) warning.put("ngay_cap_mo_nhoe");
        // a black corner: the card is cut off there
        for (float[] corner : new float[][]{{0, 0}, {0.9f, 0}, {0, 0.9f}, {0.9f, 0.9f}}) {
            if (maxLuminance(document, corner[0], corner[1], corner[0] + 0.1f, corner[1] + 0.1f) < 16) {
                warning.put("anh_dau_vao_mat_goc");
                break;
            }
        }
        if (sharpness(document, 0f, 0f, 1f, 1f) < MIN_SHARPNESS) warning.put("anh_dau_vao_mo_nhoe");
        try {
            return new JSONObject().put("message", "IDG-00000000")
                    .put("object", new JSONObject().put("warning", warning)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean valid(Bitmap document) {
        return maxLuminance(document, 0, 0, 1, 1) - minLuminance(document) > 32;
    }

    // mean luminance step between horizontal neighbours in the region (fractions of the size)
    private static float sharpness(Bitmap bitmap, float x0, float y0, float x1, float y1) {
        int[] row = new int[bitmap.getWidth()];
        float sum = 0;
        int n = 0;
        for (int y = (int) (y0 * bitmap.getHeight()); y < (int) (y1 * bitmap.getHeight()); y++) {
            bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
            for (int x = (int) (x0 * bitmap.getWidth()) + 1; x < (int) (x1 * bitmap.getWidth()); x++, n++) {
                sum += Math.abs(luminance(row[x]) - luminance(row[x - 1]));
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static int maxLuminance(Bitmap bitmap, float x0, float y0, float x1, float y1) {
        int max = 0;
        for (int y = (int) (y0 * bitmap.getHeight()); y < Math.min(bitmap.getHeight(), (int) (y1 * bitmap.getHeight())); y++) {
            for (int x = (int) (x0 * bitmap.getWidth()); x < Math.min(bitmap.getWidth(), (int) (x1 * bitmap.getWidth())); x++) {
                max = Math.max(max, luminance(bitmap.getPixel(x, y)));
            }
        }
        return max;
    }

    private static int minLuminance(Bitmap bitmap) {
        int min = 255;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) min = Math.min(min, luminance(bitmap.getPixel(x, y)));
        }
        return min;
    }

    private static int luminance(int color) {
        return (Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)) / 10;
    }
}
