/*
 * Drives the portrait and document capture screens under Robolectric while the test decides what
 * the face model returns. setUp routes every Interpreter run to outputs(faces), so a test steers
 * detection by assigning faces and follows the loop through runs. waitUntil interleaves real time
 * for the background frame loop with main-looper time for the UI. Frames reach the screens through
 * newCamera.offer, and every activity built by start is paused, stopped and destroyed after its
 * test.
 */
package app.ekyc.capture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ekyc.util.AppState
import app.selbelor.FaceHelper
import com.vnptit.idg.sdk.activity.VnptPortraitActivity
import one.credify.sdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.tensorflow.lite.Interpreter
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CaptureScreensTest {
    /** A face as the model gives it: anchor, box (x1, y1, x2, y2) and 6 keypoints, in the 128 px input. */
    class Face(val anchor: Int, val logit: Float, val box: FloatArray, val keypoints: FloatArray)

    /**
     * A size-px square with its top at y 34, eyes at y 54, nose points at y 66 and 80, and the
     * last two points 2 px inside the box sides.
     */
    private fun face(x1: Float, eyeR: Float, eyeL: Float, nose: Float, anchor: Int = 272, logit: Float = 10f, size: Float = 60f) =
        Face(anchor, logit, floatArrayOf(x1, 34f, x1 + size, 34f + size),
            floatArrayOf(eyeR, 54f, eyeL, 54f, nose, 66f, nose, 80f, x1 + 2, 56f, x1 + size - 2, 56f))

    /**
     * Box 34 to 94 centres on 64, where the eye midpoint and nose sit; right and left keep the box
     * and move the nose to 72 or 56.
     */
    private val straight = face(34f, 49f, 79f, 64f)
    private val right = face(34f, 64f, 85f, 72f)
    private val left = face(34f, 43f, 64f, 56f)

    /**
     * Written on the test thread and read on the frame loop's thread through Interpreter.source; a
     * fresh instance per test starts them at empty and 0.
     */
    @Volatile private var faces = emptyList<Face>()
    @Volatile private var runs = 0
    private val activities = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** The raw outputs of the face model for [faces]: offsets from the anchor centre (stride 8: 16x16 cells, 2 anchors each). */
    private fun outputs(faces: List<Face>): Map<Int, Any> {
        // One row per anchor: box centre offset, width, height, then x, y offsets of six
        // keypoints.
        val boxes = Array(1) { Array(896) { FloatArray(16) } }
        val scores = Array(1) { Array(896) { FloatArray(1) { -10f } } }
        for (f in faces) {
            // For the straight face on anchor 272: cell 136, column 8, row 8, centre (68, 68), so
            // its box centre (64, 64) is stored as -4, -4 with width and height 60.
            val cell = f.anchor / 2
            val ax = (cell % 16 + 0.5f) * 8
            val ay = (cell / 16 + 0.5f) * 8
            val row = boxes[0][f.anchor]
            row[0] = (f.box[0] + f.box[2]) / 2 - ax; row[1] = (f.box[1] + f.box[3]) / 2 - ay
            row[2] = f.box[2] - f.box[0]; row[3] = f.box[3] - f.box[1]
            for (k in 0 until 12) row[4 + k] = f.keypoints[k] - if (k % 2 == 0) ax else ay
            scores[0][f.anchor][0] = f.logit
        }
        return mapOf(0 to boxes, 1 to scores)
    }

    @Before fun setUp() {
        AppState.passedCount = 0
        // Each run counts itself and answers with whatever faces holds at that moment.
        Interpreter.source = Interpreter.Source { runs++; outputs(faces) }
    }

    @After fun tearDown() {
        activities.forEach { it.pause().stop().destroy() }
        Interpreter.source = null
    }

    private fun <T : Activity> start(type: Class<T>): T =
        Robolectric.buildActivity(type).also { activities.add(it) }.setup().get()

    /** Lets the background frame loop (real time) and the UI (looper time) run until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // Fails after 30 s of wall time; each turn gives the background thread 15 ms and moves the
        // paused main looper 50 ms ahead, running what falls due.
        val end = System.currentTimeMillis() + 30000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(15)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test fun portraitGoesRightLeftStraightCapturesAndSavesOrStartsOver() {
        val activity = start(VnptPortraitActivity::class.java)
        val fragment = activity.fragment
        activity.newCamera.offer(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888))
        fun guide() = fragment.guideBottomText.text.toString()

        // two right-turned faces, or one touching the right border (x2 = 126 of 128): no progress
        faces = listOf(face(12f, 33f, 48f, 40f, anchor = 270, size = 42f), face(70f, 91f, 106f, 98f, anchor = 274, size = 42f))
        waitUntil { runs >= 5 }
        faces = listOf(face(66f, 96f, 117f, 104f))
        // seen marks where the border face's runs begin, so it gets five runs of its own.
        val seen = runs
        waitUntil { runs >= seen + 5 }
        assertEquals(0, fragment.progressBar.progress)
        assertEquals("Please turn your face right", guide())

        // Each pass steps progress 0, 34, 67 and stops on the captured image; in the first, repeat
        // must reset progress, prompt and state so the second pass runs the same path.
        repeat(2) { pass ->
            faces = listOf(right)
            waitUntil { fragment.progressBar.progress == 34 && guide().contains("left") }
            faces = listOf(left)
            waitUntil { fragment.progressBar.progress == 67 && guide().contains("straight") }
            faces = listOf(straight)
            waitUntil { fragment.state == PortraitFragment.PortraitState.PORTRAIT_STOP }
            assertEquals(View.VISIBLE, fragment.capturedImage.visibility)
            assertTrue(fragment.capturedImage.drawable is BitmapDrawable)
            assertEquals("Complete", fragment.nextLabelText.text.toString())
            if (pass == 0) {
                fragment.repeatLayout.performClick()
                assertEquals(0, fragment.progressBar.progress)
                assertEquals("Please turn your face right", guide())
                assertEquals(PortraitFragment.PortraitState.PORTRAIT, fragment.state)
            }
        }
        // Next saves the portrait at the portrait_preview path, returns that path in the result
        // intent and finishes.
        fragment.nextLayout.performClick()
        val path = shadowOf(activity).resultIntent.getStringExtra(VnptPortraitActivity.PORTRAIT_PATH)
        assertEquals(FaceHelper.getImagePath(activity, "portrait_preview"), path)
        assertTrue(File(path).length() > 0)
        assertTrue(activity.isFinishing)
    }

    @Test fun portraitLoopEndsWithoutAFrameAndPauseReplacesIt() {
        val activity = start(VnptPortraitActivity::class.java)
        val fragment = activity.fragment
        // no frame yet: the first loop ends by itself
        waitUntil { fragment.threeAnglesTask?.status == AsyncTask.Status.FINISHED }

        activity.newCamera.offer(Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888))
        activities.last().pause().resume()
        val running = fragment.threeAnglesTask
        waitUntil { runs >= 3 }
        // pausing stops that loop, and resuming starts a new one that does the work
        activities.last().pause().resume()
        // Cancellation is flagged at once, but the loop may be mid-run, so the test waits for it
        // to finish before comparing tasks.
        assertTrue(running.isCancelled)
        waitUntil { running.status == AsyncTask.Status.FINISHED }
        assertNotSame(running, fragment.threeAnglesTask)
        faces = listOf(right)
        waitUntil { fragment.progressBar.progress == 34 && fragment.guideBottomText.text.contains("left") }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the scaled picture
    @Test fun detectorDecodesMergesAndThresholds() {
        // The 128x128 pictures given to detect are blank, so only the outputs set through faces
        // decide what is found.
        FaceHelper.initDetector(RuntimeEnvironment.getApplication())
        fun detect() = FaceHelper.detector.detect(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888), 0.1f)

        faces = listOf(straight)
        val one = detect()
        assertEquals(1, one.size)
        // Decoding adds the anchor centre back: -4 + 68 = 64, and 64 - 60/2 = 34.
        assertEquals(listOf(34f, 34f, 94f, 94f), one[0].box.toList())
        assertEquals(49f, one[0].keypoints[0].x, 1e-3f)
        assertEquals(80f, one[0].keypoints[3].y, 1e-3f)

        // the same face from a second, weaker anchor 2 px to the right: one box, averaged by score
        val s1 = 1 / (1 + Math.exp(-10.0)); val s2 = 1 / (1 + Math.exp(-2.0))
        // Anchors 272 and 273 share cell 136; with s1 ≈ 0.99995 and s2 ≈ 0.881 the merged left
        // edge is about 34.94 and the first eye x about 49.94.
        faces = listOf(straight, face(36f, 51f, 81f, 66f, anchor = 273, logit = 2f))
        val merged = detect()
        assertEquals(1, merged.size)
        assertEquals(((34 * s1 + 36 * s2) / (s1 + s2)).toFloat(), merged[0].box[0], 1e-3f)
        assertEquals(((49 * s1 + 51 * s2) / (s1 + s2)).toFloat(), merged[0].keypoints[0].x, 1e-3f)

        faces = listOf(face(34f, 49f, 79f, 64f, logit = 1f)) // sigmoid 0.73 < 0.75
        assertEquals(0, detect().size)

        // a landscape picture is scaled by its longer side and centred: 200x150 fills rows 16 to 111, all columns
        var input: ByteBuffer? = null
        Interpreter.source = Interpreter.Source { input = it[0] as ByteBuffer; outputs(emptyList()) }
        FaceHelper.detector.detect(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, 0.1f)
        // The first of three floats for pixel (x, y) of the 128x128 input: a full red channel
        // reads 1, the area outside the picture -1.
        val red = { x: Int, y: Int -> input!!.getFloat((y * 128 + x) * 12) }
        // Scale 128/200 = 0.64 turns 150 rows into 96 with 16 above: rows 8 and 120 are outside,
        // row 20 and both edge columns inside.
        assertEquals(listOf(-1f, 1f, 1f, 1f, -1f), listOf(red(64, 8), red(64, 20), red(0, 64), red(127, 64), red(64, 120)))
    }

    private fun captured(): CaptureScreen {
        val screen = start(CaptureScreen::class.java)
        screen.newCamera.offer(Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888))
        waitUntil { screen.processing }
        return screen
    }

    @Test fun resultScreenShowsQualityAndValidity() {
        val screen = captured()
        val result = screen.supportFragmentManager.findFragmentById(R.id.resultContainer) as ResultFragment
        assertEquals("Invalid", result.resultText.text.toString()) // a blank picture fails the check

        // The capture's own check may already have counted, so the count below comes only from the
        // two runnables.
        AppState.passedCount = 0
        QualityResultRunnable(result, """{"message":"IDG-00000000","object":{"warning":["id_mo_nhoe","anh_dau_vao_mat_goc"]}}""").run()
        ValidResultRunnable(result, true).run()
        // Green goes to the Good issue-date row and the valid row, red to the ID-quality row and
        // the Yes input-image row.
        val green = screen.getColor(R.color.md_green_600)
        val red = screen.getColor(R.color.md_red_600)
        assertEquals("Mờ nhòe", result.idQualityText.text.toString()); assertEquals(red, result.idQualityText.currentTextColor)
        assertEquals("Good", result.issueDateQualityText.text.toString()); assertEquals(green, result.issueDateQualityText.currentTextColor)
        assertEquals("Yes", result.inputImageText.text.toString()); assertEquals(red, result.inputImageText.currentTextColor)
        assertEquals("Invalid", result.resultText.text.toString())
        assertEquals("Hợp lệ", result.validityText.text.toString()); assertEquals(green, result.validityText.currentTextColor)
        assertEquals(2, AppState.passedCount) // issue date + validity
    }

    @Test fun retryRestartsPreviewAndDetectsAgainAfterTwoSeconds() {
        val screen = captured()
        val first = screen.detectTask
        screen.findViewById<View>(R.id.btnRetry).performClick()
        // Retry clears processing, hides the results and puts the camera's frame back into the
        // preview.
        assertEquals(false, screen.processing)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.resultContainer).visibility)
        assertSame(screen.newCamera.frame, (screen.preview.view.drawable as BitmapDrawable).bitmap)
        // The next detect task starts 2 s after retry: still the old one at 1900 ms, a new one at
        // 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertSame(first, screen.detectTask)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotSame(first, screen.detectTask)
        waitUntil { screen.processing }

        // stopped meanwhile: no new task
        screen.findViewById<View>(R.id.btnRetry).performClick()
        val second = screen.detectTask
        // With stopped set during the delay, the 2 s pass without a new task.
        screen.stopped = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertSame(second, screen.detectTask)
    }

    @Test fun focusAndToggleReachTheCameraUnlessBusy() {
        val screen = start(CaptureScreen::class.java)
        val preview = screen.findViewById<View>(R.id.imgPreview)
        val now = SystemClock.uptimeMillis()
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        assertEquals(10f, screen.newCamera.focus.x); assertEquals(20f, screen.newCamera.focus.y)

        val toggle = screen.findViewById<View>(R.id.btnToggle)
        toggle.performClick()
        assertEquals(false, screen.newCamera.front)
        // With processing forced on, the second toggle click does not reach the camera, so front
        // stays false.
        CaptureScreen.setProcessing(screen, true)
        toggle.performClick()
        assertEquals(false, screen.newCamera.front)
    }
}
