/*
 * Runs a guided head-turn portrait capture. A background AsyncTask pulls camera frames, crops them
 * to the shared CropRegion.cropBounds and detects a face. When the face box is stable and matches
 * the pose required next, it asks the UI thread to animate the progress ring. TwoAnglesTask runs
 * right then straight, and ThreeAnglesTask runs right, left, then straight; AppState.multiFaceMode
 * chooses which one starts. When each animation ends, a step listener sets the next pose and
 * guide. A matched straight pose at progress 85 or more calls takePicture on the new or legacy
 * camera, and a later setPreviewBitmap call switches the screen to PORTRAIT_STOP, where Next hands
 * off the result and Repeat returns to PORTRAIT.
 */
package app.ekyc.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.vnptit.idg.sdk.utils.SDKEnum;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.portrait.ui.CropRegion;
import app.selbelor.FaceHelper;
import app.selbelor.model.DetectionResult;
import app.selbelor.model.FaceAction;
import app.ekyc.util.AppState;
import app.ekyc.util.CaptureUtils;

import one.credify.sdk.R;

@SuppressLint({"NewApi"})
public class PortraitFragment extends BaseCaptureFragment {
    // ARGB_8888 copy made by setPreviewBitmap. It is shown in capturedImage and saved under
    // "portrait_preview" when Next is tapped. recycleBitmaps recycles it but leaves the field
    // pointing at the recycled object.
    public Bitmap previewBitmap;
    // Handed to callback.onCaptured by Next. It is recycled on Repeat and in onDestroy, if present
    // and not already recycled.
    public Bitmap capturedBitmap;
    // set on the UI thread by the legacy camera's frame runnable, read by the waiting frame loop
    public volatile Bitmap liveBitmap = null;
    // While true, both frame loops go straight to their next pass without fetching a frame or
    // sleeping. Detection pauses, but the loop keeps spinning until this is cleared or the task is
    // cancelled.
    public boolean captureBlocked = false;
    public CircleProgressBar progressBar;
    public ImageView faceImage, supportFaceImage, supportDot, bottomBackgroundImage;
    public ImageButton switchCameraButton;
    public TextView guideTopText, guideBottomText, showSupportDialogText, repeatText, descriptionText, nextLabelText;
    public LottieAnimationView faceLeftAnimation, faceRightAnimation, supportFaceAnimation, scanAnimation;
    public ImageView faceStraightImage;

    // Record which guide showGuide last set up. Calling the same guide again then refreshes text
    // and images without restarting the arrow animation. After any showGuide call that completes,
    // exactly one of the three is true.
    public boolean rightShown = false, leftShown = false, straightShown = false;

    public Button forceExitButton;
    public LinearLayout guideLayout, listLayout, blendedLayout, nextLayout, repeatLayout, tradeMarkLayout, tradeMarkStopLayout;
    public RelativeLayout bottomBackgroundLayout, cameraResultView;
    public CircleImageView capturedImage;

    // Only the task matching AppState.multiFaceMode is started, and startLiveTask replaces this
    // reference each time.
    public ThreeAnglesTask threeAnglesTask;
    public TwoAnglesTask twoAnglesTask;

    public CaptureListeners.CaptureCallback callback;
    public CaptureListeners.CaptureEventListener eventListener;

    // cleared on pause so that onResume restarts the live check
    public boolean isActive = true;

    // The arguments bundle is empty; every setting this screen reads comes from AppState.
    public static PortraitFragment newInstance() {
        Bundle args = new Bundle();
        PortraitFragment fragment = new PortraitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Binds every view field that the state, guide and task code use later, so none of that code
    // may run before this. It then applies AppState styling and trademark settings, enters
    // PORTRAIT, which schedules the first frame loop one second later, and wires the buttons.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ekyc_portrait_advan, container, false);

        currentScreen = SDKEnum.UIFragmentEnum.PORTRAIT.getValue();

        blendedLayout = view.findViewById(R.id.blendedLayoutForPortrait);
        progressBar = view.findViewById(R.id.mLineProgressBar);

        // In two-step mode the ring's start angle is -90 degrees; three-step mode starts it at
        // -30.
        if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
            progressBar.setStartDegree(-90);
        } else {
            progressBar.setStartDegree(-30);
        }

        faceImage = view.findViewById(R.id.imgFace);
        guideLayout = view.findViewById(R.id.guideLayout);
        guideTopText = view.findViewById(R.id.tvGuideTop);
        forceExitButton = view.findViewById(R.id.btnForceExit);

        LinearLayout guideBottomLayout = view.findViewById(R.id.viewGuideBottom);
        supportFaceImage = view.findViewById(R.id.imgFaceSupport);
        supportFaceAnimation = view.findViewById(R.id.animationSupportFace);
        supportFaceAnimation.bringToFront();

        scanAnimation = view.findViewById(R.id.animationScanPortrait);
        scanAnimation.bringToFront();

        faceLeftAnimation = view.findViewById(R.id.imgFaceLeft);
        faceRightAnimation = view.findViewById(R.id.imgFaceRight);
        faceStraightImage = view.findViewById(R.id.imgFaceStraight);

        supportDot = view.findViewById(R.id.imgSupportDot);
        guideBottomText = view.findViewById(R.id.tvGuideBottom);
        switchCameraButton = view.findViewById(R.id.btnSwitchCamera);

        listLayout = view.findViewById(R.id.btnList);
        tradeMarkLayout = view.findViewById(R.id.llTradeMark);
        showSupportDialogText = view.findViewById(R.id.tvShowDialogSupport);

        bottomBackgroundImage = view.findViewById(R.id.imgBottomBackground);
        bottomBackgroundLayout = view.findViewById(R.id.rlBottomBackground);

        // Below API 24 the bottom background image is removed and its layout made transparent.
        boolean isNougatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (!isNougatOrAbove) {
            bottomBackgroundImage.setVisibility(View.GONE);
            bottomBackgroundLayout.setBackgroundResource(R.color.transparent);
        }

        cameraResultView = view.findViewById(R.id.viewCameraResult);
        repeatLayout = view.findViewById(R.id.btnRepeat);
        capturedImage = view.findViewById(R.id.imgCapturedCircle);
        descriptionText = view.findViewById(R.id.tv_description);
        nextLayout = view.findViewById(R.id.btnNext);
        nextLayout.bringToFront();
        nextLabelText = view.findViewById(R.id.text);
        repeatText = view.findViewById(R.id.textRepeat);

        tradeMarkStopLayout = view.findViewById(R.id.llTradeMarkStop);

        // custom sdk
        if (AppState.isCustomUi && AppState.buttonColor < 0 && AppState.buttonTextColor < 0) {
            // Reached only when both colors are negative ints. As packed ARGB values, that means
            // each has an alpha byte of 0x80 or more. The cast assumes the Next button's
            // background is a GradientDrawable and throws ClassCastException otherwise.
            GradientDrawable shape = (GradientDrawable) nextLayout.getBackground();
            shape.setColor(AppState.buttonColor);

            nextLabelText.setTextColor(AppState.buttonTextColor);
            repeatText.setTextColor(AppState.buttonTextColor);

            // The trademark size in AppState is in dp and is converted to pixels here. The live
            // and stop trademark layouts get the same size.
            tradeMarkLayout.getLayoutParams().width = CaptureUtils.dpToPx(AppState.trademarkWidth);
            tradeMarkLayout.getLayoutParams().height = CaptureUtils.dpToPx(AppState.trademarkHeight);
            tradeMarkStopLayout.getLayoutParams().width = CaptureUtils.dpToPx(AppState.trademarkWidth);
            tradeMarkStopLayout.getLayoutParams().height = CaptureUtils.dpToPx(AppState.trademarkHeight);
        }

        // Hidden trademarks use INVISIBLE rather than GONE, so they keep their layout space.
        if (!AppState.hideTrademark) {
            tradeMarkLayout.setVisibility(View.VISIBLE);
            tradeMarkStopLayout.setVisibility(View.VISIBLE);

            // custom sdk
            if (AppState.isCustomUi && !CaptureUtils.isEmpty(AppState.trademarkText)) {
                // set TextView from custom text
                CaptureUtils.applyTrademarkText(tradeMarkLayout, getActivity(), AppState.trademarkText);
                CaptureUtils.applyTrademarkText(tradeMarkStopLayout, getActivity(), AppState.trademarkText);
            }
        } else {
            tradeMarkLayout.setVisibility(View.INVISIBLE);
            tradeMarkStopLayout.setVisibility(View.INVISIBLE);
        }

        // Shows the capture layout. This also cancels any running task and posts startLiveTask one
        // second later.
        setState(PortraitState.PORTRAIT);

        forceExitButton.setOnClickListener(new ForceExitClickListener(this));

        showSupportDialogText.setOnClickListener(new SupportClickListener(this));

        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));

        // Next and Repeat share one listener, which branches on the clicked view's id.
        nextLayout.setOnClickListener(nextRepeatClickListener);
        repeatLayout.setOnClickListener(nextRepeatClickListener);

        return view;
    }

    // Ignores null or recycled input. The argument is recycled at the end, so the caller must not
    // use it afterwards; the screen keeps only the copy. The switch to PORTRAIT_STOP is posted to
    // the UI thread. Without an attached activity the copy is still stored, but the screen stays
    // as it is.
    public void setPreviewBitmap(Bitmap bitmap) {
        if (CaptureUtils.isNullOrRecycled(bitmap)) {
            return;
        }

        // With false the copy is immutable. Because it is a separate bitmap, recycling the
        // argument below leaves it intact.
        previewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nextLayout.setEnabled(true);
                    setState(PortraitState.PORTRAIT_STOP);
                    capturedImage.setImageBitmap(previewBitmap);
                }
            });
        }

        bitmap.recycle();
    }

    // Cancels the frame loop, then recycles the preview and captured bitmaps. isActive goes back
    // to its initial true value.
    @Override
    public void onDestroy() {
        cancelLiveTask();
        recycleBitmaps();
        isActive = true;
        super.onDestroy();
    }

    // Restarts the loop only after a pause, and only while still capturing. On the first resume
    // isActive is still true, and the start posted by setState covers it. Nothing here sets
    // isActive back to true, so every later resume in PORTRAIT restarts the loop.
    @Override
    public void onResume() {
        if (!isActive && state == PortraitState.PORTRAIT) {
            // a task started while paused (the delayed start) is replaced, not left running
            cancelLiveTask();
            startLiveTask();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The frame loop stops while paused; onResume starts a new one.
        cancelLiveTask();
        // A false value here is what lets onResume restart the loop.
        isActive = false;
        super.onPause();
    }

    // Recycles capturedBitmap and previewBitmap if present and live. The fields keep pointing at
    // the recycled bitmaps, so a second call skips them through the isNullOrRecycled checks.
    public final void recycleBitmaps() {
        if (!CaptureUtils.isNullOrRecycled(capturedBitmap)) {
            capturedBitmap.recycle();
        }

        if (!CaptureUtils.isNullOrRecycled(previewBitmap)) {
            previewBitmap.recycle();
        }
    }

    // Creates and executes a new task for the current multiFaceMode. On API 11 and above,
    // execute() runs tasks one at a time, so a previous task still looping would hold the new one
    // back. Callers cancel first, and a cancelled loop leaves at its next isCancelled check.
    public final void startLiveTask() {
        if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
            twoAnglesTask = new TwoAnglesTask();
            twoAnglesTask.execute();
        } else {
            threeAnglesTask = new ThreeAnglesTask();
            threeAnglesTask.execute();
        }
    }

    // Waits for the UI thread to deliver a frame; false when the task is cancelled first.
    private boolean awaitLegacyFrame(AsyncTask<?, ?, ?> task) {
        // Polls every 5 ms. If the legacy camera hands back null, this keeps waiting until the
        // task is cancelled. A frame that lands just after cancellation still makes the result
        // true.
        while (liveBitmap == null && !task.isCancelled()) {
            SystemClock.sleep(5);
        }
        return liveBitmap != null;
    }

    // Picks the task with the same multiFaceMode test that startLiveTask uses, and cancels it
    // unless it has finished. cancel(true) sets the flag the loops check and interrupts the
    // worker; it does not wait for the loop to end.
    public final void cancelLiveTask() {
        if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
            if (twoAnglesTask != null && twoAnglesTask.getStatus() != AsyncTask.Status.FINISHED) {
                twoAnglesTask.cancel(true);
            }
        } else {
            if (threeAnglesTask != null && threeAnglesTask.getStatus() != AsyncTask.Status.FINISHED) {
                threeAnglesTask.cancel(true);
            }
        }
    }

    // PORTRAIT is the live capture layout with the guide and the running frame loop. PORTRAIT_STOP
    // shows the result view with the captured image.
    public enum PortraitState {
        PORTRAIT, PORTRAIT_STOP
    }

    // onResume reads this to decide whether to restart the loop.
    public PortraitState state = PortraitState.PORTRAIT;
    // Records the state and switches all view visibility for it. It touches views, so it must run
    // on the UI thread. Entering PORTRAIT cancels any loop and starts a fresh one after one
    // second. PORTRAIT_STOP leaves the loop running; the loop ends on its own once capture has
    // been requested.
    public final void setState(PortraitState state) {
        this.state = state;
        switch (state) {
            case PORTRAIT:
                nextLayout.setEnabled(false);

                supportFaceImage.setVisibility(View.VISIBLE);

                // two angles
                if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
                    supportFaceImage.setImageResource(R.drawable.img_face_support_right_v2);
                } else {
                    supportFaceImage.setImageResource(R.drawable.img_face_support_right_v3);
                }

                onCaptureStarted();

                forceExitButton.setVisibility(View.VISIBLE);

                guideTopText.setVisibility(View.VISIBLE);
                // FROM_HTML_MODE_COMPACT needs API 24, so older devices use the one-argument
                // fromHtml. The same split is repeated for each HTML string below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    guideTopText.setText(Html.fromHtml(getString(R.string.str_anh_chan_dung), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    guideTopText.setText(Html.fromHtml(getString(R.string.str_anh_chan_dung)));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showSupportDialogText.setText(Html.fromHtml(getString(R.string.ekyc_support), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    showSupportDialogText.setText(Html.fromHtml(getString(R.string.ekyc_support)));
                }

                // Only the live trademark shows in this state; PORTRAIT_STOP swaps it for the stop
                // trademark.
                if (!AppState.hideTrademark) {
                    tradeMarkLayout.setVisibility(View.VISIBLE);
                    tradeMarkStopLayout.setVisibility(View.INVISIBLE);
                }

                blendedLayout.setVisibility(View.VISIBLE);
                guideLayout.setVisibility(View.VISIBLE);

                if (!AppState.showSwitchCamera) {
                    switchCameraButton.setVisibility(View.GONE);
                } else {
                    switchCameraButton.setVisibility(View.VISIBLE);
                }
                supportFaceAnimation.setVisibility(View.VISIBLE);

                supportDot.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                cameraResultView.setVisibility(View.GONE);

                if (!AppState.showSupportButton) {
                    showSupportDialogText.setVisibility(View.GONE);
                } else {
                    showSupportDialogText.setVisibility(View.VISIBLE);
                }

                // The old loop is cancelled first. new Handler() binds to the calling thread's
                // Looper. The one-second delay applies to every entry into PORTRAIT, including
                // after Repeat, and the posted start is not removed if the fragment pauses
                // meanwhile.
                cancelLiveTask();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLiveTask();
                    }
                }, 1000L);
                break;
            case PORTRAIT_STOP:
                nextLayout.setEnabled(true);

                supportFaceImage.setVisibility(View.GONE);
                onCaptureStopped();

                guideBottomText.setText("");
                showSupportDialogText.setVisibility(View.GONE);
                switchCameraButton.setVisibility(View.GONE);
                supportFaceAnimation.setVisibility(View.GONE);
                forceExitButton.setVisibility(View.GONE);
                guideTopText.setVisibility(View.GONE);
                supportDot.setVisibility(View.GONE);

                scanAnimation.playAnimation();

                TextView nextLabel = nextLayout.findViewById(R.id.text);
                nextLabel.setText(R.string.ekyc_complete);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    descriptionText.setText(Html.fromHtml(getString(R.string.portrait_description), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    descriptionText.setText(Html.fromHtml(getString(R.string.portrait_description)));
                }

                listLayout.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    repeatText.setText(Html.fromHtml(getString(R.string.ekyc_repeat), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    repeatText.setText(Html.fromHtml(getString(R.string.ekyc_repeat)));
                }

                // Mirror of the PORTRAIT case: the stop trademark replaces the live one.
                if (!AppState.hideTrademark) {
                    tradeMarkLayout.setVisibility(View.INVISIBLE);
                    tradeMarkStopLayout.setVisibility(View.VISIBLE);
                }

                capturedImage.setVisibility(View.VISIBLE);
                cameraResultView.setVisibility(View.VISIBLE);

                break;
        }
    }

    // Frame loop for the two-pose flow: turn right (progress 0 to 50), then look straight (50 to
    // 100) and capture. doInBackground publishes one-word steps ("reset", "right", "straight",
    // "capture"), and onProgressUpdate handles them on the UI thread. When each animation ends,
    // the step listener writes direction and directionSent back from the UI thread.
    public class TwoAnglesTask extends AsyncTask<Void, String, Void> {
        /**
         * stopped and captureSent are set together when capture is requested, and the loop ends
         * once both are true. directionSent stops the current pose from being published again
         * until its animation ends.
         */
        public boolean stopped = false;
        public boolean directionSent = false;
        public boolean captureSent = false;
        public boolean matched = false;
        /**
         * Last accepted face boxes, oldest first, at most three. resetState replaces the list.
         */
        public ArrayList<int[]> faceRects;

        /**
         * The pose the next frame must match. It starts at TURN_RIGHT, and the step listener moves
         * it on.
         */
        public FaceAction direction;
        public ValueAnimator progressAnimator;

        /**
         * Runs on the UI thread before the loop, so resetState may touch views here.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("IDG_PortraitAdvan", "onPreExecute");
            resetState();
        }

        /**
         * Returns to the first step: right-turn guide, progress 0, empty history. The animator is
         * cancelled first because ValueAnimator.cancel also delivers onAnimationEnd. That runs the
         * step listener, which moves direction and the guide on, and the assignments that follow
         * overwrite its changes. It must run on the UI thread.
         */
        public final void resetState() {
            faceRects = new ArrayList<>();

            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

            stopped = false;

            progressBar.setProgress(0);
            showGuide(PortraitFragment.this, 2);

            direction = FaceAction.TURN_RIGHT;
            captureSent = false;
            directionSent = false;
            matched = false;
        }

        /**
         * Each pass fetches one frame, crops it, detects a face, checks that the box is stable,
         * then matches it against direction. Only the first matched frame for a pose publishes its
         * step. A missing host activity, a null frame from the new camera, or cancellation ends
         * the loop.
         */
        @SuppressLint("WrongThread")
        public Void doInBackground(Void... params) {
            Log.d("IDG_PortraitAdvan", "live face start");
            while (!isCancelled()) {
                if (stopped && captureSent) {
                    break;
                }

                if (captureSent) {
                    continue;
                }

                if (captureBlocked) {
                    continue;
                }

                // Cleared first so that awaitLegacyFrame waits for a fresh frame rather than
                // returning the previous one.
                liveBitmap = null;
                if (getHostActivity() != null) {
                    // The new camera's getFrame is called straight from this worker thread. The
                    // legacy camera's frame is fetched by FrameRunnable on the UI thread, and the
                    // worker then waits for it.
                    if (CaptureUtils.useNewCamera()) {
                        if (getHostActivity() != null && getHostActivity().newCamera != null) {
                            liveBitmap = getHostActivity().newCamera.getFrame();
                        }
                    } else {
                        getHostActivity().runOnUiThread(new TwoAnglesFrameRunnable(this));
                    }
                } else {
                    // Without a host activity the task cancels itself and leaves the loop.
                    cancel(true);
                    break;
                }

                if (CaptureUtils.useNewCamera()) {
                    if (liveBitmap == null) {
                        cancel(true);
                        break;
                    }
                } else {
                    if (!awaitLegacyFrame(this)) {
                        break;
                    }
                }

                // Frames are skipped until cropBounds[0] is non-zero. Indexes used here: [0] is
                // the crop width starting at x = 0, [2] the top row, and [3] the bottom row,
                // exclusive.
                if (CropRegion.cropBounds[0] == 0) {
                    continue;
                }

                // Clamps into the shared static array, so the corrected width stays for later
                // frames and for any other reader. Example: a 720-wide frame with cropBounds[0] =
                // 800 sets it to 720.
                if (liveBitmap != null && (liveBitmap.getWidth() < CropRegion.cropBounds[0] || CropRegion.cropBounds[0] <= 0)) {
                    CropRegion.cropBounds[0] = liveBitmap.getWidth();
                }

                // A bottom row past the frame, or at or above the top row, becomes the frame
                // height. With top 200 and bottom 1400 on a 1280-high frame, the crop is 1080 rows
                // starting at y = 200. The top row is not clamped, so it must lie inside the frame
                // or createBitmap throws.
                if (liveBitmap != null && (liveBitmap.getHeight() < CropRegion.cropBounds[3] || CropRegion.cropBounds[3] <= CropRegion.cropBounds[2])) {
                    CropRegion.cropBounds[3] = liveBitmap.getHeight();
                }

                // detect
                Bitmap cropped = Bitmap.createBitmap(liveBitmap, 0, CropRegion.cropBounds[2], CropRegion.cropBounds[0], CropRegion.cropBounds[3] - CropRegion.cropBounds[2]);
                // The crop is recycled as soon as detection returns; liveBitmap itself is left as
                // it is.
                DetectionResult result = FaceHelper.detectFace(cropped);
                cropped.recycle();

                boolean hasFace = false;
                if (result != null) {
                    // The box is read as [x1, y1, x2, y2]. The +1 terms below treat both corners
                    // as inclusive pixels.
                    int[] detectedRect = result.toIntBox();
                    // lowest overlap between this box and the recent ones
                    float minIou = 1f;
                    // faceRects holds up to the last three accepted boxes. With an empty history
                    // minIou stays 1, so the first detection always counts as a face.
                    for (int[] rect : faceRects) {
                        int startX = Math.max(rect[0], detectedRect[0]);
                        int startY = Math.max(rect[1], detectedRect[1]);
                        int endX = Math.min(rect[2], detectedRect[2]);
                        int endY = Math.min(rect[3], detectedRect[3]);

                        int width = Math.max(0, endX - startX + 1);
                        int height = Math.max(0, endY - startY + 1);

                        int inter = width * height;

                        int area1 = (rect[2] - rect[0] + 1) * (rect[3] - rect[1] + 1);
                        int area2 = (detectedRect[2] - detectedRect[0] + 1) * (detectedRect[3] - detectedRect[1] + 1);

                        // Worked example: a stored box (0,0,99,99) and a new box (10,0,109,99)
                        // overlap in 90 x 100 = 9000 pixels. The union is 10000 + 10000 - 9000 =
                        // 11000, giving an IoU of about 0.82. A box shifted by 50 instead gives
                        // 5000 / 15000, about 0.33.
                        float iou = (float) inter / (float) (area1 + area2 - inter);

                        if (iou < minIou) {
                            minIou = iou;
                        }
                    }
                    // hasFace is true only when the new box overlaps every
                    // recent box by more than 0.5. Such a box joins the history and drops the
                    // oldest past three. Any jump clears the history and counts as no face, and so
                    // does a null result.
                    if (minIou > 0.5) {
                        if (faceRects.size() == 3) {
                            faceRects.remove(0);
                        }

                        faceRects.add(detectedRect);
                        hasFace = true;
                    } else {
                        faceRects.clear();
                        hasFace = false;
                    }
                }

                // A frame without a stable face publishes "reset". What that does depends on
                // AppState.resetOnFaceLost.
                if (!hasFace || stopped) {
                    publishProgress("reset");
                    continue;
                }

                if (stopped) {
                    break;
                }

                matched = FaceHelper.matchesAction(result, direction);

                if (matched) {
                    // Capture needs the straight pose with progress at 85 or more, which is only
                    // reached during or after the straight step's 50 to 100 animation. Setting
                    // captureSent and stopped together makes the next pass leave the loop. This
                    // check comes before the directionSent test, so any later matched frame can
                    // still trigger it.
                    if (!captureSent && direction == FaceAction.STRAIGHT && progressBar.getProgress() >= 85) {
                        captureSent = true;
                        stopped = true;
                        publishProgress("capture");
                    }

                    // The pose has already been published. Further frames wait for its animation
                    // to end, when the step listener clears this flag.
                    if (directionSent) {
                        continue;
                    }

                    // In this task direction is only ever TURN_RIGHT or STRAIGHT.
                    if (direction == FaceAction.TURN_RIGHT) {
                        publishProgress("right");
                    } else {
                        publishProgress("straight");
                    }
                    directionSent = true;
                }
            }
            Log.d("IDG_PortraitAdvan", "live face end");
            return null;
        }

        /**
         * Runs on the UI thread once for each step published by doInBackground.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            if (values[0].equals("reset")) {
                // With resetOnFaceLost set, a lost face restarts from turning right. Otherwise,
                // face loss is ignored during the turn. During the straight step it cancels the
                // animation and rewinds progress to 50, that step's start, so the straight pose
                // must be held again.
                if (AppState.resetOnFaceLost) {
                    resetState();
                } else {

                    if (direction != FaceAction.STRAIGHT) {
                        return;
                    }

                    faceRects = new ArrayList<>();
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }

                    stopped = false;

                    progressBar.setProgress(50);
                    showGuide(PortraitFragment.this, 0);
                    direction = FaceAction.STRAIGHT;
                    captureSent = false;
                    directionSent = false;
                    matched = false;
                }
            } else if (values[0].equals("right") || values[0].equals("straight")) {
                // "right" animates 0 to 50 over 1 s, and "straight" animates 50 to 100 over 2 s.
                // Both then expect the straight pose with guide 0, which shows the look-straight
                // guide.
                int startValue = 0;
                int endValue = 0;
                FaceAction nextDirection = FaceAction.STRAIGHT;
                long duration = 0;

                if (values[0].equals("right")) {
                    startValue = 0;
                    endValue = 50;
                    nextDirection = FaceAction.STRAIGHT;
                    duration = 1000L;
                } else {
                    startValue = 50;
                    endValue = 100;
                    nextDirection = FaceAction.STRAIGHT;
                    duration = 2000L;
                }

                // The update listener mirrors each animated value onto progressBar. The worker
                // compares that value with 85.
                progressAnimator = ValueAnimator.ofInt(startValue, endValue);
                progressAnimator.addUpdateListener(new TwoAnglesProgressListener(this));
                progressAnimator.addListener(new TwoAnglesStepListener(this, values, 0, nextDirection));
                progressAnimator.setDuration(duration);
                progressAnimator.start();
            } else if (values[0].equals("capture")) {
                // Without a host activity no picture is requested.
                if (getHostActivity() == null) {
                    return;
                }

                // The picture goes to whichever camera useNewCamera selects, the same choice that
                // picks the frame source.
                if (CaptureUtils.useNewCamera()) {
                    getHostActivity().newCamera.takePicture(true);
                } else {
                    getHostActivity().legacyCamera.takePicture(true);
                }
            }
        }

        /**
         * Adds nothing to super. After cancellation AsyncTask calls onCancelled instead of this
         * method.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    // Same loop as TwoAnglesTask with a left turn in the middle: right (0 to 34), left (34 to 67),
    // then straight (67 to 100) and capture. Its flags, box history and face-loss rules work as in
    // TwoAnglesTask.
    public class ThreeAnglesTask extends AsyncTask<Void, String, Void> {
        public boolean stopped = false;
        public boolean directionSent = false;
        public boolean captureSent = false;
        public boolean matched = false;
        public ArrayList<int[]> faceRects;
        public FaceAction direction;
        public ValueAnimator progressAnimator;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("IDG_PortraitAdvan", "onPreExecute");
            resetState();
        }

        /**
         * Same reset as TwoAnglesTask.resetState, including cancelling the animator before the
         * assignments so the step listener's changes are overwritten.
         */
        public final void resetState() {
            faceRects = new ArrayList<>();
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

            stopped = false;

            progressBar.setProgress(0);
            showGuide(PortraitFragment.this, 2);
            direction = FaceAction.TURN_RIGHT;
            captureSent = false;
            directionSent = false;
            matched = false;
        }

        @SuppressLint("WrongThread")
        public Void doInBackground(Void... params) {
            Log.d("IDG_PortraitAdvan", "live face start");
            while (!isCancelled()) {
                if (stopped && captureSent) {
                    break;
                }

                if (captureSent) {
                    continue;
                }

                if (captureBlocked) {
                    continue;
                }

                liveBitmap = null;

                if (getHostActivity() != null) {
                    if (CaptureUtils.useNewCamera()) {
                        if (getHostActivity() != null && getHostActivity().newCamera != null) {
                            liveBitmap = getHostActivity().newCamera.getFrame();
                        }
                    } else {
                        getHostActivity().runOnUiThread(new ThreeAnglesFrameRunnable(this));
                    }
                } else {
                    cancel(true);
                    break;
                }

                if (CaptureUtils.useNewCamera()) {
                    if (liveBitmap == null) {
                        cancel(true);
                        break;
                    }
                } else {
                    if (!awaitLegacyFrame(this)) {
                        break;
                    }
                }

                // As in TwoAnglesTask, frames wait until the crop width is set, and the clamps
                // below write into the shared cropBounds.
                if (CropRegion.cropBounds[0] == 0) {
                    continue;
                }

                if (liveBitmap != null && (liveBitmap.getWidth() < CropRegion.cropBounds[0] || CropRegion.cropBounds[0] <= 0)) {
                    CropRegion.cropBounds[0] = liveBitmap.getWidth();
                }

                if (liveBitmap != null && (liveBitmap.getHeight() < CropRegion.cropBounds[3] || CropRegion.cropBounds[3] <= CropRegion.cropBounds[2])) {
                    CropRegion.cropBounds[3] = liveBitmap.getHeight();
                }

                // detect
                Bitmap cropped = Bitmap.createBitmap(liveBitmap, 0, CropRegion.cropBounds[2], CropRegion.cropBounds[0], CropRegion.cropBounds[3] - CropRegion.cropBounds[2]);
                DetectionResult result = FaceHelper.detectFace(cropped);
                cropped.recycle();

                boolean hasFace = false;
                if (result != null) {
                    int[] detectedRect = result.toIntBox();
                    // lowest overlap between this box and the recent ones
                    float minIou = 1f;
                    for (int[] rect : faceRects) {
                        int startX = Math.max(rect[0], detectedRect[0]);
                        int startY = Math.max(rect[1], detectedRect[1]);
                        int endX = Math.min(rect[2], detectedRect[2]);
                        int endY = Math.min(rect[3], detectedRect[3]);

                        int width = Math.max(0, endX - startX + 1);
                        int height = Math.max(0, endY - startY + 1);

                        int inter = width * height;

                        int area1 = (rect[2] - rect[0] + 1) * (rect[3] - rect[1] + 1);
                        int area2 = (detectedRect[2] - detectedRect[0] + 1) * (detectedRect[3] - detectedRect[1] + 1);

                        float iou = (float) inter / (float) (area1 + area2 - inter);

                        if (iou < minIou) {
                            minIou = iou;
                        }
                    }
                    // The stability rule is the one in TwoAnglesTask. For example, against stored
                    // boxes at IoU 0.9 and 0.4, the minimum of 0.4 fails and the history is
                    // cleared.
                    if (minIou > 0.5) {
                        if (faceRects.size() == 3) {
                            faceRects.remove(0);
                        }
                        faceRects.add(detectedRect);
                        hasFace = true;
                    } else {
                        faceRects.clear();
                        hasFace = false;
                    }
                }

                if (!hasFace || stopped) {
                    publishProgress("reset");
                    continue;
                }

                if (stopped) {
                    break;
                }

                matched = FaceHelper.matchesAction(result, direction);

                if (matched) {
                    // Progress 85 falls inside the straight step's 67 to 100 animation.
                    if (!captureSent && direction == FaceAction.STRAIGHT && progressBar.getProgress() >= 85) {
                        captureSent = true;
                        stopped = true;
                        publishProgress("capture");
                    }

                    if (directionSent) {
                        continue;
                    }

                    // Three poses here: TURN_RIGHT publishes "right", TURN_LEFT publishes "left",
                    // and STRAIGHT publishes "straight".
                    if (direction == FaceAction.TURN_RIGHT) {
                        publishProgress("right");
                    } else if (direction == FaceAction.TURN_LEFT) {
                        publishProgress("left");
                    } else {
                        publishProgress("straight");
                    }
                    directionSent = true;
                }
            }
            Log.d("IDG_PortraitAdvan", "live face end");
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (values[0].equals("reset")) {
                // Face-loss handling is the same as in TwoAnglesTask, except that the straight
                // step rewinds to 67.
                if (AppState.resetOnFaceLost) {
                    resetState();
                } else {

                    if (direction != FaceAction.STRAIGHT) {
                        return;
                    }

                    faceRects = new ArrayList<>();
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }

                    stopped = false;

                    progressBar.setProgress(67);
                    showGuide(PortraitFragment.this, 0);
                    direction = FaceAction.STRAIGHT;
                    captureSent = false;
                    directionSent = false;
                    matched = false;
                }
            } else if (values[0].equals("right") || values[0].equals("left") || values[0].equals("straight")) {
                int startValue = 0;
                int endValue = 0;
                int nextGuide = 0;
                FaceAction nextDirection = FaceAction.STRAIGHT;
                long duration = 0;

                // Right: 0 to 34 in 1 s, then turn left with guide 1. Left: 34 to 67 in 1 s, then
                // straight with guide 0. Straight: 67 to 100 in 3 s, staying straight.
                if (values[0].equals("right")) {
                    startValue = 0;
                    endValue = 34;
                    nextGuide = 1;
                    nextDirection = FaceAction.TURN_LEFT;
                    duration = 1000L;
                } else if (values[0].equals("left")) {
                    startValue = 34;
                    endValue = 67;
                    nextGuide = 0;
                    nextDirection = FaceAction.STRAIGHT;
                    duration = 1000L;
                } else {
                    startValue = 67;
                    endValue = 100;
                    nextGuide = 0;
                    nextDirection = FaceAction.STRAIGHT;
                    duration = 3000L;
                }

                progressAnimator = ValueAnimator.ofInt(startValue, endValue);
                progressAnimator.addUpdateListener(new ThreeAnglesProgressListener(this));
                progressAnimator.addListener(new ThreeAnglesStepListener(this, values, nextGuide, nextDirection));
                progressAnimator.setDuration(duration);
                progressAnimator.start();
            } else if (values[0].equals("capture")) {
                // Without a host activity no picture is requested; otherwise the camera is chosen
                // by useNewCamera.
                if (getHostActivity() == null) {
                    return;
                }

                if (CaptureUtils.useNewCamera()) {
                    getHostActivity().newCamera.takePicture(true);
                } else {
                    getHostActivity().legacyCamera.takePicture(true);
                }
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    // guide: 1 = turn left, 2 = turn right, anything else = look straight
    public static void showGuide(PortraitFragment fragment, Integer guide) {
        // A null fragment fails fast. The rest is wrapped in a try block, so a failure such as
        // getString on a detached fragment throwing IllegalStateException is printed instead of
        // reaching the animation or click caller. Text and images are set on every call, but the
        // face animations and arrow restart only when the guide changes.
        if (fragment == null) { throw new NullPointerException();}

        try {
            // Guide 1 comes only from the three-angle step after the right turn, and only the v3
            // left image is set for it.
            if (guide.intValue() == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.turn_left)), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.turn_left))));
                }
                if (!fragment.leftShown) {
                    fragment.faceLeftAnimation.setVisibility(View.VISIBLE);
                    fragment.faceRightAnimation.setVisibility(View.INVISIBLE);
                    fragment.faceStraightImage.setVisibility(View.GONE);

                    fragment.supportFaceAnimation.cancelAnimation();
                    fragment.supportFaceAnimation.setAnimation(R.raw.ekyc_arrow_left);
                    fragment.supportFaceAnimation.playAnimation();
                }

                fragment.supportFaceImage.setImageResource(R.drawable.img_face_support_left_v3);
                fragment.faceImage.setImageResource(R.drawable.ic_trai);

                fragment.leftShown = true;
                fragment.rightShown = false;
            } else if (guide.intValue() != 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.show_central)), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.show_central))));
                }
                if (!fragment.straightShown) {
                    fragment.faceLeftAnimation.setVisibility(View.GONE);
                    fragment.faceRightAnimation.setVisibility(View.GONE);
                    fragment.faceStraightImage.setVisibility(View.VISIBLE);

                    fragment.supportFaceAnimation.cancelAnimation();
                    fragment.supportFaceAnimation.setAnimation(R.raw.ekyc_arrow_straight);
                    fragment.supportFaceAnimation.playAnimation();
                }

                // two angles
                if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
                    fragment.supportFaceImage.setImageResource(R.drawable.img_face_support_straight_v2);
                } else {
                    fragment.supportFaceImage.setImageResource(R.drawable.img_face_support_straight_v3);
                }

                fragment.faceImage.setImageResource(R.drawable.ic_giua);

                fragment.leftShown = false;
                fragment.rightShown = false;
                fragment.straightShown = true;
                // Returns early so that straightShown stays true; the other two branches fall
                // through to clear it.
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.turn_right)), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    fragment.guideBottomText.setText(Html.fromHtml(fragment.getString(R.string.guide_for_capturing_portrain, fragment.getString(R.string.turn_right))));
                }
                if (!fragment.rightShown) {
                    fragment.faceLeftAnimation.setVisibility(View.INVISIBLE);
                    fragment.faceRightAnimation.setVisibility(View.VISIBLE);
                    fragment.faceStraightImage.setVisibility(View.GONE);

                    fragment.supportFaceAnimation.cancelAnimation();
                    fragment.supportFaceAnimation.setAnimation(R.raw.ekyc_arrow_right);
                    fragment.supportFaceAnimation.playAnimation();
                }

                // two angles
                if (AppState.multiFaceMode == SDKEnum.MultiFaceAuthenEnum.TWO_ANGLES.getValue()) {
                    fragment.supportFaceImage.setImageResource(R.drawable.img_face_support_right_v2);
                } else {
                    fragment.supportFaceImage.setImageResource(R.drawable.img_face_support_right_v3);
                }

                fragment.faceImage.setImageResource(R.drawable.ic_phai);

                fragment.leftShown = false;
                fragment.rightShown = true;
            }
            fragment.straightShown = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Next saves previewBitmap and hands capturedBitmap to the callback, disabling itself so a
    // second tap does nothing until it is enabled again. Repeat recycles both bitmaps and returns
    // to PORTRAIT, which starts a new frame loop after one second.
    public View.OnClickListener nextRepeatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isClickBlocked()) return;

            int id = view.getId();
            if (id == R.id.btnNext) {
                supportFaceAnimation.cancelAnimation();
                nextLayout.setEnabled(false);
                FaceHelper.saveBitmap(getContext(), previewBitmap, "portrait_preview");
                if (callback != null) {
                    callback.onCaptured(capturedBitmap, null, null);
                }
            } else if (id == R.id.btnRepeat) {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                recycleBitmaps();
                // The right-turn guide is set before the layout switch. The new task's resetState
                // sets it again when the task starts.
                showGuide(PortraitFragment.this, 2);
                setState(PortraitState.PORTRAIT);
            }
        }
    };

    // Assigns isActive and returns the new value. Setting it true stops the next onResume from
    // restarting the loop.
    public static boolean setActive(PortraitFragment fragment, boolean newValue) {
        return fragment.isActive = newValue;
    }

    // Legacy camera: hands the preview frame to the waiting task, on the UI thread.
    public class FrameRunnable implements Runnable {
        @Override
        public void run() {
            // Writes the volatile liveBitmap that awaitLegacyFrame polls. With no host activity it
            // writes nothing, and the worker keeps waiting until it is cancelled.
            if (getHostActivity() != null) liveBitmap = getHostActivity().legacyCamera.getFrame();
        }
    }

    // Runs the same frame hand-off as FrameRunnable; the task argument is not stored.
    public class TwoAnglesFrameRunnable extends FrameRunnable {
        public TwoAnglesFrameRunnable(TwoAnglesTask task) {
        }
    }

    public class ThreeAnglesFrameRunnable extends FrameRunnable {
        public ThreeAnglesFrameRunnable(ThreeAnglesTask task) {
        }
    }

    // ValueAnimator.ofInt produces Integer values, so the cast holds for the animators built in
    // onProgressUpdate.
    public class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progressBar.setProgress((Integer) animation.getAnimatedValue());
        }
    }

    // Both task-specific subclasses update the bar exactly as ProgressListener does.
    public class TwoAnglesProgressListener extends ProgressListener {
        public TwoAnglesProgressListener(TwoAnglesTask task) {
        }
    }

    public class ThreeAnglesProgressListener extends ProgressListener {
        public ThreeAnglesProgressListener(ThreeAnglesTask task) {
        }
    }

    // At the end of a step's progress: the next direction and its guide, and the next step may be sent.
    public class TwoAnglesStepListener extends AnimatorListenerAdapter {
        /**
         * step is the write-back to the task, run on the UI thread. nextGuide is passed to
         * showGuide after it.
         */
        public final Runnable step;
        public final int nextGuide;

        public TwoAnglesStepListener(TwoAnglesTask task, String[] values, int nextGuide, FaceAction nextDirection) {
            // The lambda captures task and nextDirection, so when the animation ends that task
            // moves on to the next pose and its loop may publish again.
            this(() -> { task.direction = nextDirection; task.directionSent = false; }, nextGuide);
        }

        TwoAnglesStepListener(Runnable step, int nextGuide) {
            this.step = step;
            this.nextGuide = nextGuide;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // This also runs when the animator is cancelled, because cancel delivers
            // onAnimationEnd. The reset code overwrites direction and the guide after cancelling.
            step.run();
            showGuide(PortraitFragment.this, nextGuide);
        }
    }

    // Same end-of-step behaviour, bound to a ThreeAnglesTask through the package-private
    // constructor of TwoAnglesStepListener.
    public class ThreeAnglesStepListener extends TwoAnglesStepListener {
        public ThreeAnglesStepListener(ThreeAnglesTask task, String[] values, int nextGuide, FaceAction nextDirection) {
            super(() -> { task.direction = nextDirection; task.directionSent = false; }, nextGuide);
        }
    }
}
