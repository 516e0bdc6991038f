/*
 * Runs a one-second-tick CountDownTimer that writes the remaining time into the text and passes
 * each tick and the finish to the caller's callbacks.
 */
package one.credify.common.ui.custom

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a 60-second count-down as "mm:ss". The timer stops when the view leaves the window, so no
 * callback runs after that.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mTimer: CountDownTimer? = null

    fun reset() {
        mTimer?.cancel()
        mTimer = null
        text = ""
    }

    fun countDownText(onStart: () -> Unit, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        // Cancelling any running timer first means only one count-down runs at a time.
        reset()
        onStart()
        mTimer = object : CountDownTimer(DURATION_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // This rounds up to whole seconds. For example, 59,001 ms gives 60, shown as
                // "01:00", while 58,999 ms gives 59, shown as "00:59".
                val seconds = (millisUntilFinished + 999) / 1000
                text = String.format("%02d:%02d", seconds / 60, seconds % 60)
                onTick(millisUntilFinished)
            }

            override fun onFinish() {
                text = ""
                // The reference is dropped, so reset and a detach have nothing left to cancel.
                mTimer = null
                onFinish()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        // A cancelled timer never calls onFinish, so the caller's onFinish does not run after a
        // detach.
        mTimer?.cancel()
        mTimer = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DURATION_MS = 60_000L
    }
}
