package one.credify.sdk.scenes.base

import android.content.Context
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

    /**
     * Detaching happens on dismiss rather than on destroy; goBack also routes here, so both paths
     * drop the view.
     */
    override fun dismiss() {
        super.dismiss()
        mPresenter.onDetach()
    }

    override fun showProgressBar() {
        // Progress and toasts reach the host only when the context is a BaseActivity that isn't
        // finishing; otherwise they are dropped.
        if (context is BaseActivity) {
            if (!(context as BaseActivity).isFinishing) {
                (context as BaseActivity).showLoading()
            }
        }
    }

    override fun dismissProgressBar() {
        if (context is BaseActivity) {
            if (!(context as BaseActivity).isFinishing) {
                (context as BaseActivity).hideLoading()
            }
        }
    }

    override fun showToast(title: String?, message: String, type: ToastType) {
        if (context is BaseActivity) {
            if (!(context as BaseActivity).isFinishing) {
                when(type) {
                    ToastType.ERROR -> (context as BaseActivity).showToastError(message, title)
                    ToastType.SUCCESS -> (context as BaseActivity).showToastSuccess(message, title)
                    else -> (context as BaseActivity).showToastInfo(message, title)
                }
            }
        }
    }

    override fun goBack() {
        dismiss()
    }

}
