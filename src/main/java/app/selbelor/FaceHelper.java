/*
 * Keeps one shared SelbeLorDetector for single-face checks and stores images in app-private
 * storage. initDetector must succeed first; detectFace then keeps a result only when the detector
 * finds exactly one face clear of the image border, and matchesAction reads a head pose from that
 * face's keypoints and compares it with the requested one. getImagePath and saveBitmap build the
 * same imageDir/<name>.jpg path.
 */
package app.selbelor;

import app.selbelor.model.SelbeLorDetector;
import app.selbelor.model.DetectionResult;
import app.selbelor.model.FaceAction;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class FaceHelper {
    public static SelbeLorDetector detector = null;
    public static void initDetector(Context context) {
        // Only the first successful call builds the detector; after an IOException it stays null,
        // detectFace returns null, and a later call tries again.
        if (detector == null) {
            try {
                detector = new SelbeLorDetector(context);
            } catch (IOException e) {
                Log.e("IDG_SDK_Core", "Error loading -> " + e);
            }
        }
    }


    public static DetectionResult detectFace(Bitmap bitmap) {

        if (detector != null && bitmap != null && !bitmap.isRecycled()) {
            try {
                DetectionResult result = null;
                // The box is in the detector's 128x128 letterboxed input: the image's edges lie
                // at the letterbox offsets there.
                float scale = (float) SelbeLorDetector.INPUT_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Computed before detect because detect recycles the passed bitmap. For 640x480:
                // scale 0.2, offX 0, offY 16.
                float offX = (SelbeLorDetector.INPUT_SIZE - bitmap.getWidth() * scale) / 2, offY = (SelbeLorDetector.INPUT_SIZE - bitmap.getHeight() * scale) / 2;
                // Candidates must cover more than 0.1 of the 128x128 input area; no face or
                // several faces both give null.
                Vector<DetectionResult> results = detector.detect(bitmap, 0.1f);
                if (results.size() == 1) {
                    // The face must stay more than 10 pixels inside the letterboxed image on each
                    // side; with offY 16 its top must be at least 26 and its bottom below 102.
                    DetectionResult face = results.get(0);
                    // Reject a face that touches the image border
                    if (!(face.getLeft() < offX + 10 || face.box[2] >= SelbeLorDetector.INPUT_SIZE - offX - 10 || face.getTop() < offY + 10 || face.box[3] >= SelbeLorDetector.INPUT_SIZE - offY - 10)) {
                        result = face;
                    }
                }
                return result;
            } catch (Exception e) {
                Log.e("IDG_SDK_Core", "Error processing -> " + e);
            }
        }
        return null;
    }

    /**
     * Returns true when the pose read from result equals action; a null result reads as INVALID,
     * so matchesAction(null, INVALID) is true.
     */
    public static boolean matchesAction(DetectionResult result, FaceAction action) {
        FaceAction faceAction = FaceAction.INVALID;
        if (result != null) {
            // Keypoints normalised to the bounding box
            float xFactor = 1 / (result.box[2] - result.getLeft());
            // e.g. box left 20, right 60: a keypoint at x 50 becomes 0.75.
            float yFactor = 1 / (result.box[3] - result.getTop());
            PointF rightEye = new PointF((result.keypoints[0].x - result.getLeft()) * xFactor, (result.keypoints[0].y - result.getTop()) * yFactor);
            PointF leftEye = new PointF((result.keypoints[1].x - result.getLeft()) * xFactor, (result.keypoints[1].y - result.getTop()) * yFactor);
            PointF nose = new PointF((result.keypoints[2].x - result.getLeft()) * xFactor, (result.keypoints[2].y - result.getTop()) * yFactor);
            PointF mouth = new PointF((result.keypoints[3].x - result.getLeft()) * xFactor, (result.keypoints[3].y - result.getTop()) * yFactor);
            PointF rightEar = new PointF((result.keypoints[4].x - result.getLeft()) * xFactor, (result.keypoints[4].y - result.getTop()) * yFactor);
            PointF leftEar = new PointF((result.keypoints[5].x - result.getLeft()) * xFactor, (result.keypoints[5].y - result.getTop()) * yFactor);

            // angleBetween measures tilt from vertical, so an upright face gives a nose-mouth
            // angle near 0 and an eye-line angle near 90.
            float noseMouthAngle = angleBetween(nose, mouth);
            float eyeLineAngle = angleBetween(leftEye, rightEye);

            // Both limits allow 23 degrees of head roll; beyond that the pose is INVALID.
            if (noseMouthAngle > 23.0f || eyeLineAngle < 67.0f) {
                faceAction = FaceAction.INVALID;
            } else {
                // Ratio of the eyes' distances to the left and right box edges
                double factorYaw = rightEye.x / (1.0 - leftEye.x);
                // e.g. rightEye.x 0.6 and leftEye.x 0.8 give 0.6 / 0.2 = 3, so TURN_RIGHT; 0.2 and
                // 0.4 give 0.6 / 0.2 = 3 the other way, so TURN_LEFT.
                if (factorYaw > 2.0) {
                    faceAction = FaceAction.TURN_RIGHT;
                } else if ((1.0 - leftEye.x) / rightEye.x > 2.0) {
                    faceAction = FaceAction.TURN_LEFT;
                } else {
                    faceAction = FaceAction.STRAIGHT;
                }
            }
        }
        Log.d("IDG_SDK_Core", "SelbeLor action: " + faceAction);
        return (faceAction.equals(action));

    }

    /**
     * Returns the angle in degrees, 0 to 90, between segment ab and the vertical axis; a
     * horizontal segment takes the early return of 90, and (0,0) to (1,1) gives 45.
     */
    public static float angleBetween(PointF a, PointF b) {
        if (a.y == b.y) return 90;
        double angle = Math.acos(1 / Math.sqrt(1 + ((a.x - b.x) / (b.y - a.y)) * ((a.x - b.x) / (b.y - a.y))));
        return (float) (angle * 180 / Math.PI);
    }

    /**
     * Builds the path saveBitmap writes to, in the private imageDir that getDir creates when
     * missing; the file itself is not checked.
     */
    public static String getImagePath(Context context, String filename) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        return directory.getAbsolutePath() + "/" + filename + ".jpg";
    }

    /**
     * Returns the absolute path, or "" when the directory fails, fos was never opened or the
     * compression fails; IOExceptions on close are only logged.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String filename) {

        ContextWrapper cw = new ContextWrapper(context);
        File path;
        try {
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            // Create imageDir
            path = new File(directory, filename + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block runs on the early returns too, so the stream is flushed and closed
            // before the method returns.
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            return path.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
