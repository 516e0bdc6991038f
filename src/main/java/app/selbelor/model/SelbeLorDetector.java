/*
 * Runs a TensorFlow Lite face model on a bitmap and turns its raw output into DetectionResult
 * faces. The constructor memory-maps the model from a raw resource, allocates the float input
 * buffer and builds one anchor per model output row. detect letterboxes the bitmap into 128x128,
 * scales each RGB channel to -1..1, runs the interpreter, decodes boxes and keypoints against the
 * anchors, turns logits into sigmoid scores and merges overlapping candidates by score-weighted
 * averaging. The input buffer, pixel buffer and anchor list are reused by every call, so one
 * instance serves one detect call at a time.
 */
package app.selbelor.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import one.credify.sdk.R;

import org.tensorflow.lite.Interpreter;

public class SelbeLorDetector {
    public static final int modelResId = R.raw.face;
    public Interpreter interpreter;

    public ByteBuffer inputBuffer;
    /**
     * Holds one ARGB int per pixel of the 128x128 letterboxed image.
     */
    public int[] pixelBuffer = new int[INPUT_SIZE * INPUT_SIZE];
    /**
     * Each anchor is centre x and centre y as fractions of the input, then width and height, both
     * 1.
     */
    public ArrayList<float[]> anchors = new ArrayList<>();

    /**
     * Consecutive equal strides merge into one grid; changing them changes the anchor count, which
     * must stay equal to NUM_BOXES.
     */
    public static final int[] strides = {8, 16, 16, 16};
    public static final float[] anchorScales = {1.0f};

    public static final int INPUT_SIZE = 128;
    /**
     * Logits are clamped to -100..100 before the sigmoid.
     */
    static final int SCORE_CLIPPING_THRESH = 100;
    // 16x16 grid with 2 anchors per cell + 8x8 grid with 6 anchors per cell
    static final int NUM_BOXES = 896;
    /**
     * A sigmoid score of 0.75 matches a logit of ln 3, about 1.1.
     */
    private static final float MIN_SCORE = 0.75f;
    /**
     * Candidates whose IoU with the current top box exceeds 0.3 merge into it.
     */
    private static final float MIN_SUPPRESSION_THRESHOLD = 0.3f;
    // number of: box centre x, centre y, width, height + 6 keypoints (x, y)
    static final int NUM_COORDINATES = 16;

    public SelbeLorDetector(Context context) throws IOException {
        // Any IOException from mapping the model leaves the detector unbuilt and reaches the
        // caller.
        interpreter = new Interpreter(loadModelFile(context));

        // RGB float input
        inputBuffer = ByteBuffer.allocateDirect(SelbeLorDetector.INPUT_SIZE * SelbeLorDetector.INPUT_SIZE * 3 * Float.BYTES);
        // Pre-allocate buffers.
        inputBuffer.order(ByteOrder.nativeOrder());

        // detect reads anchors.get(i) for every i below NUM_BOXES, so all 896 anchors must exist
        // before the first call.
        generateAnchors();
        Log.d("IDG_SelbeLor", "Created a Tensorflow Lite Face Detector.");
    }

    /**
     * Returns the merged faces whose box covers more than box_ratio of the 128x128 input, best
     * score first, or null without an interpreter; the passed bitmap is recycled on every path
     * past that check.
     */
    public Vector<DetectionResult> detect(Bitmap bitmap, float box_ratio) {

        if (interpreter == null) {
            Log.e("IDG_SelbeLor", "Image classifier has not been initialized; Skipped.");
            return null;
        }
        int resizeWidth;
        int resizeHeight;
        float scale;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale follows the longer side, e.g. 640x480: scale 5, resized to 128x96.
        if (width > height) {
            scale = (float) width / INPUT_SIZE;
        } else {
            scale = (float) height / INPUT_SIZE;
        }
        // Casting truncates, e.g. 1000x700 gives scale 7.8125 and 128x89.
        resizeWidth = (int) (width / scale);
        resizeHeight = (int) (height / scale);
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true);
        // If scaling returned the same object, the bmp.recycle() below recycles it instead.
        if (!bmp.equals(bitmap)) {
            bitmap.recycle();
        }
        // bitmap now names the new letterbox canvas, not the caller's image.
        bitmap = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Integer division centres the image, e.g. 128x96 lands at (0,16)-(128,112); the uncovered
        // band stays transparent and feeds -1 on every channel.
        RectF dst = new RectF((INPUT_SIZE - resizeWidth) / 2, (INPUT_SIZE - resizeHeight) / 2, (INPUT_SIZE + resizeWidth) / 2, (INPUT_SIZE + resizeHeight) / 2);
        canvas.drawBitmap(bmp, null, dst, null);
        bmp.recycle();

        if (inputBuffer != null) {
            // Rewinding lets each call refill the same buffer from the start; without it the puts
            // would run past its capacity.
            inputBuffer.rewind();
            int pixel = 0;
            bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int i = 0; i < SelbeLorDetector.INPUT_SIZE; ++i) {
                for (int j = 0; j < SelbeLorDetector.INPUT_SIZE; ++j) {
                    final int pixelValue = pixelBuffer[pixel++];
                    // Channels go red, green, blue, with alpha dropped; 0 maps to -1 and 255 to 1.
                    inputBuffer.putFloat((((pixelValue >> 16) & 0xFF) / 127.5f - 1.f));
                    inputBuffer.putFloat((((pixelValue >> 8) & 0xFF) / 127.5f - 1.f));
                    inputBuffer.putFloat((((pixelValue) & 0xFF) / 127.5f - 1.f));
                }
            }
        }

        long start = SystemClock.uptimeMillis();
        Object[] inputArray = {inputBuffer};
        Map<Integer, Object> outputMap = new HashMap<>();

        float[][][] outputBoxes = new float[1][NUM_BOXES][NUM_COORDINATES];
        // Output 0 receives 896 rows of 16 raw box and keypoint values, output 1 one logit per
        // row; these indices must match the model's output order.
        outputMap.put(0, outputBoxes);
        float[][][] outputScores = new float[1][NUM_BOXES][1];
        outputMap.put(1, outputScores);
        interpreter.runForMultipleInputsOutputs(inputArray, outputMap);


        Vector<DetectionResult> results = new Vector<>();
        float[][][] boxes = (float[][][]) outputMap.get(0);
        float[][][] scores = (float[][][]) outputMap.get(1);

        if (boxes != null && scores != null) {

            for (int i = 0; i < NUM_BOXES; i++) {
                // Offsets are input pixels added to the anchor centre, e.g. anchor x 0.21875 (cell
                // 3 of 16) puts a raw 4 at 28 + 4 = 32.
                float xCenter = boxes[0][i][0] * anchors.get(i)[2] + anchors.get(i)[0] * INPUT_SIZE;
                float yCenter = boxes[0][i][1] * anchors.get(i)[3] + anchors.get(i)[1] * INPUT_SIZE;
                float boxWidth = boxes[0][i][2] * anchors.get(i)[2];
                float boxHeight = boxes[0][i][3] * anchors.get(i)[3];
                // From here on columns 0 to 3 hold left, top, right and bottom instead of centre
                // and size.
                boxes[0][i][0] = xCenter - boxWidth / 2f;
                boxes[0][i][1] = yCenter - boxHeight / 2f;
                boxes[0][i][2] = xCenter + boxWidth / 2f;
                boxes[0][i][3] = yCenter + boxHeight / 2f;

                // Keypoints decode the same way, as pixel offsets from the anchor centre.
                for (int j = 0; j < 6; j++) {
                    boxes[0][i][4 + (2 * j)] = boxes[0][i][4 + (2 * j)] * anchors.get(i)[2] + anchors.get(i)[0] * INPUT_SIZE;
                    boxes[0][i][4 + (2 * j) + 1] = boxes[0][i][4 + (2 * j) + 1] * anchors.get(i)[3] + anchors.get(i)[1] * INPUT_SIZE;
                }
            }

            for (int i = 0; i < NUM_BOXES; i++) {//clipped sigmoid
                float score;
                if (scores[0][i][0] < -SCORE_CLIPPING_THRESH) {
                    score = -SCORE_CLIPPING_THRESH;
                } else if (scores[0][i][0] > SCORE_CLIPPING_THRESH) {
                    score = SCORE_CLIPPING_THRESH;
                } else {
                    score = scores[0][i][0];
                }
                // e.g. logit 0 gives 0.5 and logit 2 about 0.88.
                score = (float) (1 / (1 + Math.exp(-score)));
                scores[0][i][0] = score;
            }

            Map<Integer, Float> map = new HashMap<>();
            float entryScore;
            for (int i = 0; i < NUM_BOXES; i++) {
                map.put(i, scores[0][i][0]);
            }

            Iterator<Map.Entry<Integer, Float>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                entryScore = iterator.next().getValue();
                if (entryScore < MIN_SCORE) {
                    iterator.remove();
                }
            }

            // With no candidate left the result list stays empty.
            if (map.size() != 0) {
                List<Map.Entry<Integer, Float>> list = new LinkedList<>(map.entrySet());

                Collections.sort(list, new ScoreComparator());

                // A LinkedHashMap keeps the sorted order, so indices and score below are parallel
                // lists, best first.
                HashMap<Integer, Float> sortHashMap = new LinkedHashMap<>();
                for (Map.Entry<Integer, Float> entry : list) {
                    sortHashMap.put(entry.getKey(), entry.getValue());
                }

                ArrayList<Integer> indices = new ArrayList<>(sortHashMap.keySet());
                ArrayList<Float> score = new ArrayList<>(sortHashMap.values());

                ArrayList<Integer> weightedDetectionIndices;
                ArrayList<Float> weightedDetectionScores;
                // Each pass takes the best remaining candidate and removes it along with every
                // candidate overlapping it by more than 0.3; a box of positive size overlaps
                // itself with IoU 1, so the list shrinks each pass.
                while (indices.size() > 0) {
                    int index = indices.get(0);
                    float[] boxFirst = boxes[0][index];

                    weightedDetectionIndices = new ArrayList<>();
                    weightedDetectionScores = new ArrayList<>();

                    Iterator<Integer> idxIt = indices.iterator();
                    Iterator<Float> scoreIt = score.iterator();

                    while (idxIt.hasNext() && scoreIt.hasNext()) {
                        int idx = idxIt.next();
                        float idxScore = scoreIt.next();
                        float[] boxSecond = boxes[0][idx];
                        float xA = Math.max(boxFirst[0], boxSecond[0]);
                        float yA = Math.max(boxFirst[1], boxSecond[1]);
                        float xB = Math.min(boxFirst[2], boxSecond[2]);
                        float yB = Math.min(boxFirst[3], boxSecond[3]);
                        // The +1 terms count edges as whole pixels: boxes (0,0,9,9) and (5,0,14,9)
                        // share 50 of their 100 pixels each, IoU 50/150 = 0.33, so they merge.
                        float interArea = Math.max(0f, xB - xA + 1) * Math.max(0f, yB - yA + 1);

                        float boxFirstArea = (boxFirst[2] - boxFirst[0] + 1) * (boxFirst[3] - boxFirst[1] + 1);
                        float boxSecondArea = (boxSecond[2] - boxSecond[0] + 1) * (boxSecond[3] - boxSecond[1] + 1);
                        float iou = interArea / (boxFirstArea + boxSecondArea - interArea);

                        if (iou > MIN_SUPPRESSION_THRESHOLD) {
                            weightedDetectionIndices.add(idx);
                            weightedDetectionScores.add(idxScore);
                            idxIt.remove();
                            scoreIt.remove();
                        }
                    }

                    if (weightedDetectionIndices.size() > 0) {
                        float totalScore = 0;
                        float xMin = 0;
                        float yMin = 0;
                        float xMax = 0;
                        float yMax = 0;
                        float[] keypoints = new float[6 * 2];

                        // Box corners and keypoints become score-weighted means, e.g. lefts 10 at
                        // 0.9 and 20 at 0.8 give (9 + 16) / 1.7 = 14.7.
                        for (int h = 0; h < weightedDetectionIndices.size(); h++) {
                            totalScore += weightedDetectionScores.get(h);

                            xMin += boxes[0][weightedDetectionIndices.get(h)][0] * weightedDetectionScores.get(h);
                            yMin += boxes[0][weightedDetectionIndices.get(h)][1] * weightedDetectionScores.get(h);
                            xMax += boxes[0][weightedDetectionIndices.get(h)][2] * weightedDetectionScores.get(h);
                            yMax += boxes[0][weightedDetectionIndices.get(h)][3] * weightedDetectionScores.get(h);

                            for (int j = 0; j < 6; j++) {
                                keypoints[2 * j] += boxes[0][weightedDetectionIndices.get(h)][4 + (2 * j)] * weightedDetectionScores.get(h);
                                keypoints[2 * j + 1] += boxes[0][weightedDetectionIndices.get(h)][4 + (2 * j) + 1] * weightedDetectionScores.get(h);
                            }
                        }
                        //Set bounding box
                        boxFirst[0] = xMin / totalScore;
                        boxFirst[1] = yMin / totalScore;
                        boxFirst[2] = xMax / totalScore;
                        boxFirst[3] = yMax / totalScore;

                        for (int h = 0; h < 6; h++) {
                            boxFirst[4 + (2 * h)] = keypoints[2 * h] / totalScore;
                            boxFirst[4 + (2 * h) + 1] = keypoints[2 * h + 1] / totalScore;
                        }

                    }

                    float ratio;
                    // Area share of the input without the +1 terms, e.g. a 64x64 box gives 4096 /
                    // 16384 = 0.25.
                    ratio = (boxFirst[2] - boxFirst[0]) * (boxFirst[3] - boxFirst[1]) / (INPUT_SIZE * INPUT_SIZE);
                    Log.d("IDG_SelbeLor", "interpretResult: box_ratio " + ratio);
                    if (ratio > box_ratio) {
                        DetectionResult detectionResult = new DetectionResult();
                        for (int h = 0; h < 4; h++) {
                            detectionResult.box[h] = boxFirst[h];
                        }

                        for (int h = 0; h < 6; h++) {
                            detectionResult.keypoints[h] = new PointF(boxFirst[4 + (2 * h)], boxFirst[4 + (2 * h) + 1]);
                        }
                        results.add(detectionResult);
                    }
                }
            }
        }
        long end = SystemClock.uptimeMillis();

        Log.d("IDG_SelbeLor", "Timecost to run model inference: " + (end - start));
        // This recycles the letterbox bitmap made above; the caller's image was handled earlier.
        bitmap.recycle();
        return results;
    }


    /**
     * Memory-map the model file from the raw resources.
     */
    public final MappedByteBuffer loadModelFile(Context context) throws IOException {
        // openRawResourceFd works only for resources stored uncompressed in the APK. The mapping
        // stays valid after the descriptor and the stream are closed.
        try (AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(modelResId);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            // The raw resource is a slice of the APK file, so startOffset and declaredLength pick
            // out just the model bytes.
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }


    /**
     * Appends to anchors without clearing them, so a second call would double the list. Per stride
     * group it lays a grid of INPUT_SIZE / stride cells with anchorScales.length + 1 anchors per
     * merged stride: stride 8 gives 16x16x2 = 512, the three 16s give 8x8x6 = 384, 896 in all.
     */
    public final void generateAnchors() {

        int layerId = 0;
        while (layerId < strides.length) {
            int lastLayer = layerId;
            int repeats = 0;
            while (lastLayer < strides.length
                    && strides[lastLayer] == strides[layerId]) {
                repeats += anchorScales.length + 1;
                lastLayer += 1;
            }

            int strideHeight = (int) Math.ceil(INPUT_SIZE / strides[layerId]);
            int strideWidth = (int) Math.ceil(INPUT_SIZE / strides[layerId]);
            for (int y = 0; y < strideHeight; y++) {
                for (int x = 0; x < strideWidth; x++) {
                    for (int r = 0; r < repeats; r++) {
                        float[] new_anchor = new float[4];
                        // Centres sit mid-cell, e.g. x 0 on the 16-wide grid gives 0.03125, 4
                        // pixels in.
                        new_anchor[0] = (x + 0.5f) / strideWidth;
                        new_anchor[1] = (y + 0.5f) / strideHeight;
                        // Unit size makes detect use the model's widths, heights and offsets
                        // directly as pixels.
                        new_anchor[2] = 1.0f;
                        new_anchor[3] = 1.0f;
                        anchors.add(new_anchor);
                    }
                }
            }
            layerId = lastLayer;
        }
    }
}
