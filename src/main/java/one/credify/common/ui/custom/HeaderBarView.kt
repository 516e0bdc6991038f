/*
 * Builds a horizontal header row in code: a 48dp back button followed by a title that takes the
 * rest of the width. setTitle and setOnBackClickListener write straight to the two child views
 * that are created at construction.
 */
package one.credify.common.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import one.credify.common.ui.extensions.dpToPixel

/**
 * Header bar: a back arrow and a title.
 */
class HeaderBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mBackButton = ImageButton(context).apply {
        setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material))
        // Colour 0 is fully transparent, so the button draws no background behind the arrow.
        setBackgroundColor(0)
    }
    private val mTitle = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(0xFF333333.toInt())
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // dpToPixel uses the system display density, so at density 2.0 the 56 becomes 112 px.
        minimumHeight = 56.dpToPixel()
        addView(mBackButton, LayoutParams(48.dpToPixel(), 48.dpToPixel()))
        // Width 0 with weight 1 lets the title fill whatever space the back button leaves.
        addView(mTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        mBackButton.setOnClickListener { listener() }
    }
}
