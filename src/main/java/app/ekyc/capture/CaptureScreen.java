/*
 * Runs document capture on top of the camera host. Each resume restarts the preview and, in
 * portrait with auto detection on, starts a DetectTask that polls the camera until it gets a
 * frame. The task checks that frame off the UI thread and keeps the results in fields. Back on the
 * UI thread the frame becomes the document, the screen enters processing and a ResultFragment
 * shows the check. The stopped and processing flags tie this to the activity's lifecycle, and
 * Continue ends in finishWithDocument.
 */
package app.ekyc.capture;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vnptit.idg.sdk.utils.DocumentCheck;

import app.ekyc.util.AppState;
import app.selbelor.FaceHelper;

import one.credify.sdk.R;

/**
 * Document capture. While the camera shows, a DetectTask takes the first frame that holds the
 * document; the picture is checked and the result screen shows the check. Retry starts over,
 * Continue saves the document and returns its path.
 */
public class CaptureScreen extends CameraCaptureHost {
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    public Orientation orientation = Orientation.PORTRAIT;
    /**
     * Starts true so nothing polls before the first onResume; onPause sets it again, which ends
     * DetectTask's loop and makes onPostExecute drop a late frame.
     */
    public boolean stopped = true;
    /**
     * While true the taken picture and its result stay up, so onResume neither restarts the
     * preview nor starts a new detection.
     */
    public boolean processing = false;
    public Preview preview;
    public DetectTask detectTask;
    public Bitmap document;
    public String qualityJson;
    public boolean valid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekyc_activity_capture);
        // Read once here; only the portrait orientation gets automatic detection in onResume.
        orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        preview = new Preview((ImageView) findViewById(R.id.imgPreview));
        preview.view.setOnTouchListener(new FocusTouchListener(this));
        findViewById(R.id.btnToggle).setOnClickListener(new ToggleClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        if (!processing) {
            preview.restart();
            if (orientation == Orientation.PORTRAIT && AppState.autoDetectEnabled) {
                detectTask = new DetectTask();
                detectTask.execute();
            }
        }
    }

    @Override
    protected void onPause() {
        stopped = true;
        // cancel(true) makes isCancelled() true, one of the two conditions that stop the polling
        // loop.
        if (detectTask != null) detectTask.cancel(true);
        super.onPause();
    }

    // While processing, the result screen shows and the camera controls wait.
    public static void setProcessing(CaptureScreen screen, boolean processing) {
        screen.processing = processing;
        // busy is the camera host's flag that its controls wait on, so it follows processing.
        screen.busy = processing;
        screen.findViewById(R.id.resultContainer).setVisibility(processing ? View.VISIBLE : View.GONE);
    }

    public void finishWithDocument() {
        String path = FaceHelper.saveBitmap(this, document, "document_front");
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, path));
        finish();
    }

    // The camera preview: live frames, or the taken picture while it is processed.
    public class Preview {
        public final ImageView view;

        public Preview(ImageView view) {
            this.view = view;
        }

        public void show(Bitmap picture) {
            view.setImageBitmap(picture);
        }

        public void restart() {
            view.setImageBitmap(newCamera.frame);
        }
    }

    // Waits for a frame with the document, then has it checked (off the UI thread).
    public class DetectTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            while (!isCancelled() && !stopped) {
                Bitmap frame = newCamera.getFrame();
                if (frame != null) {
                    qualityJson = DocumentCheck.quality(frame);
                    valid = DocumentCheck.valid(frame);
                    return frame;
                }
            }
            // Reached only when the task is cancelled or the screen stops before any frame comes.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap frame) {
            // stopped is checked again because the screen may have paused after the frame was
            // taken.
            if (frame == null || stopped) return;
            document = frame;
            setProcessing(CaptureScreen.this, true);
            preview.show(frame);
            ResultFragment result = new ResultFragment();
            // commitNow adds the fragment at once, before the result runnables below run.
            getSupportFragmentManager().beginTransaction().replace(R.id.resultContainer, result).commitNow();
            // Called on the UI thread, so runOnUiThread runs each runnable at once, quality before
            // validity.
            runOnUiThread(new QualityResultRunnable(result, qualityJson));
            runOnUiThread(new ValidResultRunnable(result, valid));
        }
    }
}
