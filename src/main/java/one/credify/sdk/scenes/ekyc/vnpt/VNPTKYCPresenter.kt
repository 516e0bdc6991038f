/*
 * Uploads eKYC result JSON and turns a successful verification into pushed commitments and claims
 * for the view. A pending identity first gets keys from the password and is updated to attaching,
 * and only a true update lets the upload go on. Both paths run on the io scheduler, deliver on the
 * main thread, and hide the progress bar before either callback.
 */
package one.credify.sdk.scenes.ekyc.vnpt

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import one.credify.sdk.core.CredifyError
import one.credify.sdk.core.domain.AccountUseCaseProtocol
import one.credify.sdk.core.domain.CommitmentUseCaseProtocol
import one.credify.sdk.core.domain.KYCUseCaseProtocol
import one.credify.sdk.core.domain.KeyManagementUseCaseProtocol
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.KYCStatusType
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.core.model.Source
import one.credify.sdk.scenes.base.BasePresenter

internal class VNPTKYCPresenter(
        private val mKYCUseCase: KYCUseCaseProtocol,
        private val mKMUseCase: KeyManagementUseCaseProtocol,
        private val mCommitmentUseCase: CommitmentUseCaseProtocol,
        private val mAccountUseCase: AccountUseCaseProtocol): BasePresenter<VNPTKYCContract.View>(),
    VNPTKYCContract.Presenter {

    /**
     * Shows progress first; the returned Disposable is the caller's handle to cancel, and each
     * callback reads mView again, so a null view skips it.
     */
    override fun uploadKYCResult(internalEntityId: String, identity: Identity, password: String, infoResultJson: String, compareResultJson: String, livenessCardFrontResultJson: String): Disposable {
        mView?.showProgressBar()
        return if (identity.securingStatus == SecuringStatus.PENDING){
            // keys.first goes to updatePendingIdentity, and singleOrError fails the chain if that
            // stream emits no item or more than one.
            mAccountUseCase.getKeys(password)
                .flatMap { keys ->
                    mAccountUseCase.updatePendingIdentity(keys.first, internalEntityId, identity).singleOrError()
                            .doOnSuccess {
                                // This runs upstream of observeOn, so on the io scheduler thread,
                                // and only when the update returned true.
                                if (it) mView?.onIdentitySecuringStatusUpdated(identity, SecuringStatus.ATTACHING)
                            }
                }
                .flatMap {
                    // After a true update the upload goes on with ATTACHING; false ends in an
                    // error that reaches uploadKYCError through CredifyError.from.
                    if (it) return@flatMap uploadKYCResult(identity, SecuringStatus.ATTACHING, infoResultJson, compareResultJson, livenessCardFrontResultJson)
                    return@flatMap Single.error<Pair<KYCStatus, List<Claim>>>(Exception("Cannot sign PII"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    mView?.dismissProgressBar()
                }
                .subscribe({
                    mView?.uploadKYCSuccess(it.first, it.second)
                }, {
                    mView?.uploadKYCError(CredifyError.from(it))
                })
        } else {
            // Any other securing status skips key retrieval and the pending update and uploads
            // straight away, with the same threading and callbacks.
            uploadKYCResult(identity, identity.securingStatus, infoResultJson, compareResultJson, livenessCardFrontResultJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    mView?.dismissProgressBar()
                }
                .subscribe({
                    mView?.uploadKYCSuccess(it.first, it.second)
                }, {
                    mView?.uploadKYCError(CredifyError.from(it))
                })
        }
    }

    /**
     * Any status other than SUCCEEDED comes back with no claims, for the caller to report.
     */
    private fun uploadKYCResult(identity: Identity, securingStatus: SecuringStatus, infoResultJson: String, compareResultJson: String, livenessCardFrontResultJson: String): Single<Pair<KYCStatus, List<Claim>>> {
        // All three JSON results go in one call, and an error from it fails the returned Single.
        return mKYCUseCase.uploadVNPTKYCResult(infoResultJson, compareResultJson, livenessCardFrontResultJson)
            .flatMap { kycResult ->
                if (kycResult.status == KYCStatusType.SUCCEEDED) {
                    // Only the first identity whose source is CREDIFY_INDIVIDUAL is used; any
                    // others in the list are ignored.
                    val newIdentity = kycResult.identityList.firstOrNull {
                        it.source == Source.CREDIFY_INDIVIDUAL
                    }
                    newIdentity?.profile?.let {
                        // Each key gets the result of its own getCommitment(null) call.
                        val commitments: MutableMap<String, Any> = HashMap()
                        commitments["profile"] = mKMUseCase.getCommitment(null)
                        commitments["ekyc"] = mKMUseCase.getCommitment(null)
                        // Pairs the unchanged kycResult with the claim list from pushCommitments;
                        // if pushing fails, the whole Single fails rather than falling back to
                        // empty claims.
                        return@flatMap Single.zip(
                                Single.just(kycResult),
                                mCommitmentUseCase.pushCommitments(
                                        newIdentity.mergeWithOldProfile(identity.profile),
                                        null,
                                        commitments
                                ),
                                BiFunction { kycStatus: KYCStatus, claimList: List<Claim> -> kycStatus to claimList }
                        )
                    }
                    // Reached when the status is SUCCEEDED but no CREDIFY_INDIVIDUAL identity
                    // exists or its profile is null: success with an empty claim list and nothing
                    // pushed.
                    Single.just(kycResult to emptyList())
                } else {
                    Single.just(kycResult to emptyList())
                }
            }
    }
}
