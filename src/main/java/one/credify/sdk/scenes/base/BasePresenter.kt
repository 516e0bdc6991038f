/*
 * Keeps the attached view from onAttach until onDetach; outside that window mView is null.
 */
package one.credify.sdk.scenes.base

abstract class BasePresenter<V : BaseContract.View> : BaseContract.Presenter<V> {
    var mView: V? = null
        protected set

    override fun onAttach(view: V) {
        mView = view

    }

    override fun onDetach() {
        mView = null

    }
}
