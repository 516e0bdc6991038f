package one.credify.common.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity base of the UI library: hosts fragments in [container], shows a blocking progress overlay
 * and toasts, and clears [disposables] when destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract val container: Int

    val mTag: String = javaClass.simpleName

    val disposables = CompositeDisposable()

    private var mLoadingView: FrameLayout? = null

    /**
     * Replaces the fragment in [container]; the back-stack entry is named after the new fragment's
     * class. [finishCurrent] pops the current entry first, so back does not return to it.
     */
    fun nextScreen(fragment: Fragment, addToBackStack: Boolean = true, finishCurrent: Boolean = false, isAnimation: Boolean = true) {
        if (finishCurrent) supportFragmentManager.popBackStack()
        supportFragmentManager.beginTransaction().apply {
            if (isAnimation) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            replace(container, fragment, fragment.javaClass.simpleName)
            if (addToBackStack) addToBackStack(fragment.javaClass.simpleName)
        }.commit()
    }

    open fun goBack() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    /**
     * Repeated calls keep a single overlay; it swallows touches while shown.
     */
    fun showLoading() {
        val root = findViewById<ViewGroup?>(android.R.id.content) ?: return
        val overlay = mLoadingView ?: FrameLayout(this).apply {
            isClickable = true
            setBackgroundColor(0x66000000)
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            mLoadingView = this
        }
        if (overlay.parent == null) root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hideLoading() {
        mLoadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun showToastError(message: String, title: String? = null) = toast(message, title)

    fun showToastSuccess(message: String, title: String? = null) = toast(message, title)

    fun showToastInfo(message: String, title: String? = null) = toast(message, title)

    private fun toast(message: String, title: String?) {
        Toast.makeText(this, if (title.isNullOrEmpty()) message else "$title\n$message", Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
