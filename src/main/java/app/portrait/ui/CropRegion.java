package app.portrait.ui;

/**
 * The face-oval region of the camera frame, in frame pixels, set by the screen hosting the camera:
 * [0] crop width from x = 0, [1] unused, [2] top, [3] bottom. A width of 0 means not set yet.
 */
public class CropRegion {
    public static int[] cropBounds = new int[4];
}
