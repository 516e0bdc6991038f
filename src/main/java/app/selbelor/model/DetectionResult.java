/*
 * One face from SelbeLorDetector: box holds left, top, right, bottom and keypoints six points, all
 * in the 128x128 letterboxed input.
 */
package app.selbelor.model;

import android.graphics.PointF;

public class DetectionResult {
    // Bounding box corners in pixels.
    public float[] box = new float[4];
    //Keypoints in pixels.
    public PointF[] keypoints = new PointF[6];

    public DetectionResult() {
    }

    public int[] toIntBox() {
        return new int[]{(int) box[0], (int) box[1], (int) box[2], (int) box[3]};
    }

    public float getLeft() {
        return box[0];
    }

    public float getTop() {
        return box[1];
    }
}
