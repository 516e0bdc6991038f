/*
 * Paints the text with a horizontal gradient whose shader is rebuilt whenever the view's bounds
 * change.
 */
package one.credify.common.ui

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose text is painted with a left-to-right purple-to-blue gradient.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader is rebuilt only on a bounds change. It spans the full view width, and CLAMP
        // keeps the end colours beyond that width.
        if (changed) {
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, START_COLOR, END_COLOR, Shader.TileMode.CLAMP)
        }
    }

    private companion object {
        /**
         * The hex literals exceed Int's range and are typed as Long, so toInt turns them into the
         * signed ARGB ints the shader expects.
         */
        const val START_COLOR = 0xFF6B4EFF.toInt()
        const val END_COLOR = 0xFF1E88E5.toInt()
    }
}
