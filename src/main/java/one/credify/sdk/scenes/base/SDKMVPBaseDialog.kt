/*
 * Base for MVP dialogs that also act as the view. The presenter attaches when the dialog is
 * created and detaches on dismiss, while progress and toasts are routed to the activity found
 * behind the dialog's context.
 */
package one.credify.sdk.scenes.base

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import one.credify.common.ui.BaseActivity

abstract class SDKMVPBaseDialog<V : BaseContract.View, P : BaseContract.Presenter<V>> @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : AppCompatDialog(context, themeResId), BaseContract.View {
    abstract val mPresenter: P
    abstract val mView: V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.onAttach(mView)
    }

    override fun dismiss() {
        super.dismiss()
        // Detaching after super.dismiss means both goBack and any other dismissal clear the
        // presenter's view.
        mPresenter.onDetach()
    }

    // The dialog's context is a theme wrapper around the one it was built with: the activity.
    private val host: Context = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is BaseActivity } ?: context

    override fun showProgressBar() {
        // Progress and toasts reach the host only when it is a BaseActivity that isn't
        // finishing; otherwise they are dropped.
        if (host is BaseActivity) {
            if (!host.isFinishing) {
                host.showLoading()
            }
        }
    }

    override fun dismissProgressBar() {
        if (host is BaseActivity) {
            if (!host.isFinishing) {
                host.hideLoading()
            }
        }
    }

    override fun showToast(title: String?, message: String, type: ToastType) {
        if (host is BaseActivity) {
            if (!host.isFinishing) {
                when(type) {
                    ToastType.ERROR -> host.showToastError(message, title)
                    ToastType.SUCCESS -> host.showToastSuccess(message, title)
                    else -> host.showToastInfo(message, title)
                }
            }
        }
    }

    override fun goBack() {
        // Going back closes the dialog rather than navigating, which also detaches the presenter.
        dismiss()
    }

}
