/*
 * Base for SDK fragments: empty view-setup hooks, toasts through BaseFragment helpers, back
 * navigation through backScreen, and progress forwarded to the host activity.
 */
package one.credify.sdk.scenes.base

import one.credify.common.ui.BaseFragment

abstract class SDKBaseFragment : BaseFragment(), BaseContract.View {
    override fun assignViews() {

    }

    override fun addListeners() {

    }

    /**
     * The safe cast makes this a no-op when the fragment is not attached to an SDKBaseActivity.
     */
    override fun showProgressBar() {
        (activity as? SDKBaseActivity)?.showProgressBar()
    }

    override fun dismissProgressBar() {
        (activity as? SDKBaseActivity)?.dismissProgressBar()
    }

    override fun showToast(title: String?, message: String, type: ToastType) {
        when(type) {
            ToastType.ERROR -> super.showToastError(message, title)
            ToastType.SUCCESS -> super.showToastSuccess(message, title)
            else -> super.showToastInfo(message, title)
        }
    }

    override fun goBack() {
        super.backScreen()
    }
}
