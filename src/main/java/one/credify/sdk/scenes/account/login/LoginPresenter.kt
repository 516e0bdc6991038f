/*
 * Runs the login and pre-offer verification flow, reporting progress and outcomes to the attached
 * view through its callbacks. The Rx calls run on the io scheduler and deliver results on the main
 * thread. checkVerification loads keys, then claims and identity together, and hands them to a
 * private check that picks offer detail or a verification step. pushClaim hands the work to a
 * host-supplied callback. Each subscription is added to the injected CompositeDisposable, so
 * clearing it cancels pending work.
 */
package one.credify.sdk.scenes.account.login

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import one.credify.sdk.CredifySDK
import one.credify.sdk.SharedObject
import one.credify.sdk.core.domain.AccountUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Entity
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter

open class LoginPresenter<T : LoginContract.View> constructor(private val mDisposable: CompositeDisposable) :
    BasePresenter<T>(),
    LoginContract.Presenter<T> {
    /**
     * Resolved on first use, so SharedObject must be set up before any presenter method that
     * touches the use case runs.
     */
    private val mAccountUseCase: AccountUseCaseProtocol by lazy { SharedObject.getInstance().api.accountUseCase }

    override fun login(entityId: String, userProfile: UserProfile, password: String) {
        mView?.showProgressBar()
        val apiKey = SharedObject.getInstance().api.credifyApiKey
        // doOnEvent fires on both success and error, so the progress bar is dismissed before
        // either view callback runs.
        mAccountUseCase.login(entityId, password, apiKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe({
                mView?.onLoginSuccess(entityId, userProfile, password)
            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onLoginFailed()
            })
            .addTo(mDisposable)
    }

    override fun checkVerification(
        externalEntityId: String,
        offer: Offer,
        userProfile: UserProfile,
        password: String
    ) {
        val verifyScopeList = offer.campaign.verifiedScopes
        // An offer with no verified scopes skips key and claim loading entirely and goes straight
        // to offer detail.
        if (verifyScopeList.isEmpty()) {
            mView?.onShowOfferDetail(externalEntityId, offer, userProfile, password)
            return
        }
        mView?.showProgressBar()
        // The second element of the key pair feeds both follow-up requests. zip waits for both,
        // and an error from getKeys or either request reaches the error handler below.
        mAccountUseCase.getKeys(password).flatMap {
            Single.zip(
                mAccountUseCase.getClaimList(it.second),
                mAccountUseCase.getIdentityList(it.second),
                BiFunction { claimList: List<Claim>, entity: Entity -> Pair(claimList, entity) }
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe({ pair ->
                val claimList = pair.first
                val entity = pair.second
                val credifyIdentity = entity.credifyIdentity
                // Empty claims or a missing identity count as failure rather than as nothing to
                // verify.
                if (claimList.isNotEmpty() && credifyIdentity != null) {
                    checkVerificationInternal(externalEntityId, entity.id, offer, userProfile, password, claimList, credifyIdentity)
                } else {
                    mView?.onCheckVerificationFailed()
                }
            }) {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onCheckVerificationFailed()
            }.addTo(mDisposable)
    }

    private fun checkVerificationInternal(externalEntityId: String, internalEntityId: String, offer: Offer, userProfile: UserProfile,
                                          password: String, claimList: List<Claim>, credifyIdentity: Identity) {
        val verifyScopeList = offer.campaign.verifiedScopes
        if (verifyScopeList.isEmpty()) {
            mView?.onShowOfferDetail(externalEntityId, offer, userProfile, password)
            return
        }

        if (claimList.isEmpty()) {
            mView?.onCheckVerificationFailed()
            return
        }

        val verifyClaimNameList = listOf("email_verified", "phone_number_verified", "profile_verified")
        // Only claims whose scope is listed are checked. For example, with scopes ["email"], a
        // claim in scope "email" named "email_verified" with value "false" triggers
        // onNeedToVerification and stops. The value "true", or the same claim under an unlisted
        // scope, is ignored. Values are compared as strings, so only the exact text "false"
        // counts.
        for (scopeName in verifyScopeList) {
            val filteredByScopeClaimList = claimList.filter { it.scopeName == scopeName }
            for (claim in filteredByScopeClaimList) {
                if (verifyClaimNameList.contains(claim.claimName) && claim.claimValue == "false") {
                    mView?.onNeedToVerification(externalEntityId, internalEntityId, offer, userProfile, password, claimList, credifyIdentity)
                    return
                }
            }
        }

        // Reached when no listed scope holds an unverified flag, including when those scopes have
        // no flag claims at all.
        mView?.onShowOfferDetail(externalEntityId, offer, userProfile, password)
    }

    override fun pushClaim(entityId: String, userProfile: UserProfile, password: String) {
        val pushClaimCallback = SharedObject.getInstance().sdk.pushClaimCallback
        // Without a host callback the push fails at once, and no progress bar is shown.
        if (pushClaimCallback == null) {
            mView?.onPushClaimFailed()
            return
        }
        mView?.showProgressBar()
        pushClaimCallback.onPushClaim(entityId, userProfile, object : CredifySDK.PushClaimResultCallback {
            override fun onPushClaimResult(isSuccess: Boolean) {
                // The host may answer on any thread: the progress bar is dismissed on the main
                // thread before the result is forwarded, so checkVerification's own bar stays.
                AndroidSchedulers.mainThread().scheduleDirect {
                    mView?.dismissProgressBar()
                    if (isSuccess) {
                        // The password is not passed to the host callback; it is only handed back
                        // to the view on success.
                        mView?.onPushClaimSuccess(entityId, userProfile, password)
                    } else {
                        mView?.onPushClaimFailed()
                    }
                }
            }
        })
    }
}
