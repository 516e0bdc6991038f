/*
 * SDKMVPBaseFragment attaches its view to the presenter in onCreate and detaches it in onDestroy.
 */
package one.credify.sdk.scenes.base

/**
 * The MVP pair every screen's contract extends.
 */
interface BaseContract {
    interface View {
        fun showProgressBar()
        fun dismissProgressBar()
        fun showToast(title: String?, message: String, type: ToastType)
        fun goBack()
    }

    interface Presenter<V : View> {
        fun onAttach(view: V)
        fun onDetach()
    }
}
