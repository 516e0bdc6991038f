package one.credify.sdk.scenes.base

import android.os.Bundle
import androidx.annotation.CallSuper

abstract class SDKMVPBaseFragment<V : BaseContract.View, P : BaseContract.Presenter<V>> : SDKBaseFragment() {
    abstract val mPresenter: P
    abstract val mView: V

    /**
     * The presenter is attached before the views are set up, so setupView and the code after
     * super.onViewCreated can use it; it is detached with the view.
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.onAttach(mView)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDetach()
    }
}
