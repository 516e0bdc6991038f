/*
 * Lays out a title and a value on one horizontal line, with the value pushed to the end.
 * setTextSize styles both TextViews, the other setters style one of them, and bind replaces both
 * texts; none of these change the layout.
 */
package one.credify.common.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row with a title at the start and a value at the end.
 */
class SpreadInsideTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mTitle = TextView(context)
    private val mValue = TextView(context).apply { gravity = Gravity.END }

    init {
        orientation = HORIZONTAL
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the value all the space left after the title, and its END
        // gravity right-aligns the text there.
        addView(mValue, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** [size] is in sp, for both texts. */
    fun setTextSize(size: Float) {
        // TextView.textSize is taken in sp, so 14f gives 14sp on both texts.
        mTitle.textSize = size
        mValue.textSize = size
    }

    fun setTitleTypeface(font: Typeface?) {
        mTitle.typeface = font
    }

    fun setValueTypeface(font: Typeface?) {
        mValue.typeface = font
    }

    fun setTitleTextColor(color: Int) {
        mTitle.setTextColor(color)
    }

    fun setValueTextColor(color: Int) {
        mValue.setTextColor(color)
    }

    fun bind(title: String, value: String) {
        mTitle.text = title
        mValue.text = value
    }
}
