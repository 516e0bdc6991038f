/*
 * Builds bottom-sheet dialogs from a layout id plus click callbacks for views in that layout. The
 * constructor is private, so the Builder is the only way to create one.
 */
package one.credify.common.ui.custom

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet built from a layout, with a click callback per view id.
 */
class AppBottomSheetDialog private constructor(context: Context) : BottomSheetDialog(context) {

    class Builder(private val context: Context) {
        private var mLayoutId = 0
        /**
         * Callbacks are kept in insertion order; a second callback for the same id replaces the
         * first one.
         */
        private val mCallbacks = LinkedHashMap<Int, () -> Unit>()

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            mLayoutId = layoutId
            return this
        }

        fun addCallback(@IdRes viewId: Int, callback: () -> Unit): Builder {
            mCallbacks[viewId] = callback
            return this
        }

        /**
         * setLayout must be called first, because otherwise the layout id stays 0. Each build
         * inflates a fresh view.
         */
        fun build(): AppBottomSheetDialog = AppBottomSheetDialog(context).apply {
            val view = LayoutInflater.from(context).inflate(mLayoutId, null)
            // An id that is not in the layout is skipped without error. A click runs only the
            // callback and does not dismiss the dialog.
            mCallbacks.forEach { (id, callback) -> view.findViewById<android.view.View?>(id)?.setOnClickListener { callback() } }
            setContentView(view)
        }
    }
}
