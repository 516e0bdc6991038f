/*
 * Checks phone number format and sends update requests for the change-phone screen. The update
 * runs on the IO scheduler and reports to the attached view on the main thread, through its
 * success and failure callbacks. Each subscription joins the CompositeDisposable passed in by the
 * owner.
 */
package one.credify.sdk.scenes.account.changePhoneNumber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import one.credify.sdk.core.domain.PhoneNumberUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.extension.formatPhoneNumber
import one.credify.sdk.core.extension.isPhoneNumberValid
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter

class ChangePhoneNumberPresenter(
    private val mPhoneNumberUseCase: PhoneNumberUseCaseProtocol,
    private val mDisposable: CompositeDisposable
) : BasePresenter<ChangePhoneNumberContract.View>(), ChangePhoneNumberContract.Presenter {

    override fun isValidPhoneNumber(phoneNumber: String): Boolean {
        val formatedPhoneNumber = phoneNumber.formatPhoneNumber()
        // The formatted text must be 8 to 12 characters long inclusive and also pass
        // isPhoneNumberValid. An 11-character result passes only if both checks hold.
        if (formatedPhoneNumber.length in 8..12 && formatedPhoneNumber.isPhoneNumberValid()) {
            return true
        }
        return false
    }

    override fun updatePhoneNumber(phone: Phone) {
        mView?.showProgressBar()
        val disposable = mPhoneNumberUseCase.updatePhoneNumber(phone = phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe(
                { isSuccess ->
                    if (isSuccess) {
                        mView?.onUpdatePhoneNumberSuccess(phone)
                    } else {
                        mView?.onUpdatePhoneNumberFailed(null)
                    }
                },
                {
                    Logger.d(CLASS_NAME, it.message, it)
                    mView?.onUpdatePhoneNumberFailed(it.message)
                }
            )
        // Joining the shared composite lets the owner dispose of a pending update.
        disposable.addTo(mDisposable)
    }
}
