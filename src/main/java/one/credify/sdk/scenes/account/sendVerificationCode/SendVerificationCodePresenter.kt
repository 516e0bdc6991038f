/*
 * Sends a verification code through the phone or email use case and reports the outcome to the
 * attached view. Each request shows the progress bar, runs the use case on the IO scheduler and
 * delivers its single result on the main thread, where the progress bar is dismissed before the
 * success or failure callback runs. Both a result of false and an error end in the failure
 * callback, with a null message for false. Subscriptions go into the container passed in, so
 * disposing it cancels pending requests.
 */
package one.credify.sdk.scenes.account.sendVerificationCode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import one.credify.sdk.core.domain.EmailUseCaseProtocol
import one.credify.sdk.core.domain.PhoneNumberUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter

open class SendVerificationCodePresenter<V : SendVerificationCodeContract.View>(
    private val mPhoneNumberUseCase: PhoneNumberUseCaseProtocol,
    private val mEmailUseCase: EmailUseCaseProtocol,
    private val mDisposable: CompositeDisposable
) : BasePresenter<V>(),
    SendVerificationCodeContract.Presenter<V> {

    /**
     * mView is read again at each step, so if it is null by the time the result arrives, the
     * callbacks are skipped.
     */
    override fun sendCodeForVerifyingPhoneNumber(phone: Phone) {
        mView?.showProgressBar()
        mPhoneNumberUseCase.resendPhoneNumberVerificationCode(phone = phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe({ isSuccess ->
                if (isSuccess) {
                    mView?.onSendCodeForVerifyingPhoneNumberSuccess(phone)
                } else {
                    mView?.onSendCodeForVerifyingPhoneNumberFailed(null)
                }
            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onSendCodeForVerifyingPhoneNumberFailed(it.message)
            }).addTo(mDisposable)
    }

    /**
     * Mirrors the phone path. For example, a false result calls
     * onSendCodeForVerifyingEmailFailed(null), and the fragment then shows its generic error.
     */
    override fun sendCodeForVerifyingEmail(email: String) {
        mView?.showProgressBar()

        mEmailUseCase.resendEmailVerificationCode(email = email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe({ isSuccess ->
                if (isSuccess) {
                    mView?.onSendCodeForVerifyingEmailSuccess(email)
                } else {
                    mView?.onSendCodeForVerifyingEmailFailed(null)
                }
            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onSendCodeForVerifyingEmailFailed(it.message)
            }).addTo(mDisposable)
    }
}
