/*
 * Base for compound views: subclasses name a layout, and onCreate receives the inflated content
 * together with the attributes.
 */
package one.credify.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Compound view: inflates [getLayoutId] into itself, then hands the result to [onCreate].
 */
abstract class BaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun getLayoutId(): Int

    abstract fun onCreate(view: View, attrs: AttributeSet?)

    /**
     * This runs while FrameLayout's subclass is still being constructed, so a subclass's own
     * property initializers have not run yet when onCreate is called.
     */
    init {
        // Because attachToRoot is true, inflate returns this view itself, with the layout added as
        // its children.
        onCreate(LayoutInflater.from(context).inflate(getLayoutId(), this, true), attrs)
    }
}
