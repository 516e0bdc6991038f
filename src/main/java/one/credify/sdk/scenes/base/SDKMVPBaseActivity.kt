/*
 * Ties a presenter's lifetime to the activity: the view is attached in onCreate and detached in
 * onDestroy.
 */
package one.credify.sdk.scenes.base

import android.os.Bundle
import androidx.annotation.CallSuper

abstract class SDKMVPBaseActivity<V : BaseContract.View, P : BaseContract.Presenter<V>> : SDKBaseActivity() {
    abstract val mPresenter: P
    abstract val mView: V

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must supply mPresenter and mView by this point.
        mPresenter.onAttach(mView)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDetach()
    }
}
