/*
 * Validates addresses with Android's email pattern and submits updates through the email use case.
 * The call runs on the IO scheduler and delivers its result on the main thread. The progress bar
 * is shown before the request and hidden on either outcome. A true result reports success, false
 * reports failure with no message, and an error reports its message. Each subscription is added to
 * the shared disposable so its owner can cancel it.
 */
package one.credify.sdk.scenes.account.changeEmail

import android.util.Patterns

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import one.credify.sdk.core.domain.EmailUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter

internal class ChangeEmailPresenter(
    private val mEmailUseCase: EmailUseCaseProtocol,
    private val mDisposable: CompositeDisposable
) : BasePresenter<ChangeEmailContract.View>(),
    ChangeEmailContract.Presenter {
    override fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    override fun updateEmail(email: String) {
        mView?.showProgressBar()
        mEmailUseCase.updateEmail(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> mView?.dismissProgressBar() }
            .subscribe({ isSuccess ->
                if (isSuccess){
                    mView?.onUpdateEmailSuccess(email)
                }else{
                    // A null message lets the view fall back to its generic error text.
                    mView?.onUpdateEmailFailed(null)
                }
            }, {
                Logger.d(this@ChangeEmailPresenter.CLASS_NAME, it.message, it)
                mView?.onUpdateEmailFailed(it.message)
            }).addTo(mDisposable)
    }
}
