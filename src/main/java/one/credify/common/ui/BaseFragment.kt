package one.credify.common.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.disposables.CompositeDisposable
import one.credify.common.ui.custom.HeaderBarView

/**
 * Fragment base of the UI library. getInputData reads the arguments in onCreate; when it sends the
 * user back (backScreen), the views are not set up.
 */
abstract class BaseFragment : Fragment() {

    val disposables = CompositeDisposable()

    private var mHeaderBarView: HeaderBarView? = null
    private var mLeaving = false

    abstract fun getLayout(): Int
    abstract fun getInputData(arguments: Bundle?)
    abstract fun setupView()
    abstract fun assignViews()
    abstract fun addListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getInputData(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mLeaving) return
        assignViews()
        setupView()
        addListeners()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun initHeaderBarView(headerBarView: HeaderBarView?) {
        mHeaderBarView = headerBarView
        headerBarView?.setOnBackClickListener { backScreen() }
    }

    fun setHeaderBarTitle(title: String) {
        mHeaderBarView?.setTitle(title)
    }

    /**
     * The back-stack entry is named after the new fragment's class, so callers can pop back to it
     * by that name. [isClearBackStack] empties the back stack first and leaves the new fragment the
     * last screen (not added to the back stack, so back closes the activity); [isAddView] adds the fragment
     * over the current one instead of replacing it; [finishCurrent] pops the current entry first.
     */
    fun nextScreen(
        fragment: Fragment,
        addToBackStack: Boolean = true,
        finishCurrent: Boolean = false,
        isAnimation: Boolean = true,
        isClearBackStack: Boolean = false,
        isAddView: Boolean = false
    ) {
        val fm = parentFragmentManager
        val containerId = (activity as? BaseActivity)?.container ?: (requireView().parent as View).id
        if (isClearBackStack) fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        else if (finishCurrent) fm.popBackStack()
        fm.beginTransaction().apply {
            if (isAnimation) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            if (isAddView) add(containerId, fragment, fragment.javaClass.simpleName)
            else replace(containerId, fragment, fragment.javaClass.simpleName)
            if (addToBackStack && !isClearBackStack) addToBackStack(fragment.javaClass.simpleName)
        }.commit()
    }

    /**
     * Pops this screen, or closes the activity when the back stack is empty. It may run from
     * onCreate, so it only schedules the change.
     */
    open fun backScreen() {
        mLeaving = true
        val fm = if (isAdded) parentFragmentManager else null
        if (fm != null && fm.backStackEntryCount > 0) fm.popBackStack() else activity?.finish()
    }

    fun showToastError(message: String, title: String? = null) = toast(message, title)

    fun showToastSuccess(message: String, title: String? = null) = toast(message, title)

    fun showToastInfo(message: String, title: String? = null) = toast(message, title)

    private fun toast(message: String, title: String?) {
        val context = context ?: return
        Toast.makeText(context, if (title.isNullOrEmpty()) message else "$title\n$message", Toast.LENGTH_LONG).show()
    }

    /**
     * Opens [url] in the browser (there is no in-app browser, so [external] makes no difference).
     * The activity starts it, so its onActivityResult receives [requestCode] unchanged.
     */
    fun openWebSite(url: String, external: Boolean, requestCode: Int) {
        requireActivity().startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode)
    }

    fun isFinishing(): Boolean = activity?.isFinishing != false || !isAdded || isRemoving
}
