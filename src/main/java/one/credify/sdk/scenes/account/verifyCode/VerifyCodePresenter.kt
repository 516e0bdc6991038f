/*
 * Handles the code-entry step for phone and email changes. It checks the code through the phone or
 * email use case and, only on success, pushes commitments for an identity copy marked verified.
 * The outcome is reported to the attached view. Each subscription joins the CompositeDisposable
 * shared with the base sending presenter. Work runs on the IO scheduler and results arrive on the
 * main thread, with the progress bar shown first and hidden on either outcome.
 */
package one.credify.sdk.scenes.account.verifyCode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import one.credify.sdk.core.domain.CommitmentUseCaseProtocol
import one.credify.sdk.core.domain.EmailUseCaseProtocol
import one.credify.sdk.core.domain.KeyManagementUseCaseProtocol
import one.credify.sdk.core.domain.PhoneNumberUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.account.sendVerificationCode.SendVerificationCodePresenter

class VerifyCodePresenter(
    private val mPhoneNumberUseCase: PhoneNumberUseCaseProtocol,
    private val mEmailUseCase: EmailUseCaseProtocol,
    private val mCommitmentUseCase: CommitmentUseCaseProtocol,
    private val mKMUseCase: KeyManagementUseCaseProtocol,
    private val mDisposable: CompositeDisposable
) : SendVerificationCodePresenter<VerifyCodeContract.View>(
    mPhoneNumberUseCase,
    mEmailUseCase,
    mDisposable
), VerifyCodeContract.Presenter {

    override fun verifyPhoneNumber(identity: Identity, phone: Phone, newPhone: Phone?, code: String) {
        mView?.showProgressBar()
        // A non-null newPhone is the number being changed to and takes precedence; otherwise the
        // current phone is re-verified.
        val willVerifyPhone = newPhone ?: phone
        mPhoneNumberUseCase.verifyPhoneNumber(willVerifyPhone, code)
            .flatMap {
                // The map has the single key "phone", whose value comes from the key-management
                // use case.
                val commitments = hashMapOf<String, String?>().apply {
                    put("phone", mKMUseCase.getCommitment(null))
                }
                // This runs only after verification succeeds, and pushes a clone holding the
                // verified number and verified = true.
                mCommitmentUseCase.pushCommitments(identity.clone(
                    countryCode = willVerifyPhone.countryCode, phoneNumber = willVerifyPhone.phoneNumber, verified = true
                ), null, commitments)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> mView?.dismissProgressBar() }
            .subscribe({
                // By now doOnEvent has already hidden the progress bar. An empty push result is
                // treated as a failure, the same as an error.
                if (it.isNotEmpty()) {
                    // The view gets the original phone and newPhone as passed in, not the chosen
                    // number, plus the result copied into an ArrayList.
                    mView?.onVerifyPhoneNumberSuccess(phone, newPhone, ArrayList(it))
                } else {
                    mView?.onVerifyPhoneNumberFailed()
                }
            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onVerifyPhoneNumberFailed()
            }).addTo(mDisposable)
    }

    override fun verifyEmail(identity: Identity, email: String, newEmail: String?, code: String) {
        mView?.showProgressBar()
        // Unlike the phone path, an empty newEmail string falls back to the current email, as null
        // does.
        val willVerifyEmail = if (newEmail.isNullOrEmpty()) email else newEmail
        mEmailUseCase.verifyEmail(willVerifyEmail, code)
            .flatMap {
                val commitments = hashMapOf<String, String?>().apply {
                    put("email", mKMUseCase.getCommitment(null))
                }
                mCommitmentUseCase.pushCommitments(identity.clone(
                    email = willVerifyEmail, verified = true
                ), null, commitments)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> mView?.dismissProgressBar() }
            .subscribe({
                if (it.isNotEmpty()) {
                    mView?.onVerifyEmailSuccess(email, newEmail, ArrayList(it))
                } else {
                    mView?.onVerifyEmailFailed()
                }
            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onVerifyEmailFailed()
            }).addTo(mDisposable)
    }
}
