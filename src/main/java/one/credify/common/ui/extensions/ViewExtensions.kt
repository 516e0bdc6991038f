/*
 * Small view helpers: dp-to-pixel conversion, showing and hiding the soft keyboard, and turning
 * substrings of a TextView into coloured clickable links. dpToPixelOf exposes the conversion to
 * Java as a plain function.
 */
package one.credify.common.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Uses the system display density, not a given context's, and rounds to the nearest pixel: 3 dp at
 * density 2.75 is 8.25, which gives 8 px.
 */
fun Int.dpToPixel(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("dpToPixelOf")
fun dpToPixel(dp: Int): Int = dp.dpToPixel()

fun Activity.hideKeyBoard() {
    // With no focused view the decor view's window token is used, so the keyboard can still be
    // hidden.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showKeyBoard() {
    // showSoftInput needs a focused view; with none, nothing happens.
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Makes each link's text (first) inside the current text clickable (second) and coloured (third).
 */
fun TextView.updateTextColor(removeUnderLine: Boolean, vararg links: Triple<String, View.OnClickListener, Int>) {
    val spannable = SpannableString(text)
    links.forEach { (linkText, listener, color) ->
        val start = spannable.indexOf(linkText)
        // Only the first occurrence is linked, and a link text that is not found is skipped.
        if (start < 0) return@forEach
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
                ds.isUnderlineText = !removeUnderLine
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
    // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
    // respond.
    movementMethod = LinkMovementMethod.getInstance()
}
