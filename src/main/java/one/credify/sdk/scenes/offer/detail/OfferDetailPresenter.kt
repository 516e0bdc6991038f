/*
 * Drives the offer detail screen with RxJava. loadRequireData fetches a key pair and claims
 * together, decrypts the claims and hands them to the view. It stores the key pair in mKeyPair,
 * which redeemOffer needs, so a successful load (or generateKeys in tests) must come before
 * redemption. evaluateOffer returns a delayed stream that maps the evaluation rank to a level
 * label. redeemOffer routes its result either to an extra-step URL or to the success page.
 */
package one.credify.sdk.scenes.offer.detail

import androidx.annotation.VisibleForTesting
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import one.credify.crypto.Encryption
import one.credify.crypto.KeyCreator
import one.credify.crypto.Signing
import one.credify.sdk.core.domain.AccountUseCaseProtocol
import one.credify.sdk.core.domain.ClaimUseCaseProtocol
import one.credify.sdk.core.domain.KeyManagementUseCaseProtocol
import one.credify.sdk.core.domain.OfferUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.EvaluationResult
import one.credify.sdk.core.model.OfferDetail
import one.credify.sdk.core.model.OfferScope
import one.credify.sdk.core.request.EvaluateOfferParam
import one.credify.sdk.core.request.RedeemOfferParam
import one.credify.sdk.core.util.CryptoUtils
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter
import java.util.concurrent.TimeUnit

internal class OfferDetailPresenter constructor(
    private val mAccountUseCase: AccountUseCaseProtocol,
    private val mKMUseCase: KeyManagementUseCaseProtocol,
    private val mClaimUseCase: ClaimUseCaseProtocol,
    private val mOfferUseCase: OfferUseCaseProtocol,
    private val mDisposable: CompositeDisposable
) : BasePresenter<OfferDetailContract.View>(), OfferDetailContract.Presenter {

    /**
     * Holds the signing and encryption keys from the last successful load. It is null until then,
     * which makes redeemOffer fail immediately.
     */
    private var mKeyPair: Pair<Signing, Encryption>? = null

    override fun loadRequireData(password: String, providerId: String) {
        mView?.showProgressBar()

        // zip waits for all three sources and fails if any one fails, so the view gets either the
        // complete data or a single error.
        val disposable = Single.zip(
            mKMUseCase.getKey(password),
            mClaimUseCase.getEncryptClaim(),
            mClaimUseCase.getAttachedCustomClaim(providerId),
            Function3 { keyPair: Pair<Signing, Encryption>, encryptedClaims: Map<String, String>, customClaims: List<Claim> ->
                Triple(keyPair, encryptedClaims, customClaims)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                mView?.dismissProgressBar()
            }
            .subscribe({
                mKeyPair = it.first
                val encryptedClaimMap = it.second
                // Only the stored encrypted claims are decrypted, with the encryption key. The
                // attached custom claims are appended after them unchanged.
                val claimList = CryptoUtils.decryptClaim(encryptedClaimMap, it.first.second)
                val finalList: MutableList<Claim> = ArrayList()
                finalList.addAll(claimList)
                finalList.addAll(it.third)
                mView?.onLoadRequireDataSuccess(finalList)

            }, {
                Logger.d(CLASS_NAME, it.message, it)
                mView?.onLoadRequireDataFailed(it.message)
            })

        // Adding the load to the shared CompositeDisposable means clearing it cancels a load still
        // in flight.
        disposable.addTo(mDisposable)
    }

    override fun evaluateOffer(offerDetail: OfferDetail, scopeList: List<OfferScope>): Observable<String> {

        // Wait 500 ms before evaluating the offer.
        return Observable.timer(500L, TimeUnit.MILLISECONDS)
            .flatMap {
                // Runs after the 500 ms timer fires. The rank is then turned into the offer's
                // level label, or an empty string when getLevelString returns null.
                mOfferUseCase.evaluateOffer(EvaluateOfferParam(offerDetail.offer, scopeList))
            }.map { result: EvaluationResult ->
                offerDetail.offer.getLevelString(result.rank) ?: ""
            }
    }

    override fun redeemOffer(
        offerDetail: OfferDetail,
        scopeList: List<OfferScope>,
        persistedScopeList: List<OfferScope>
    ): Disposable {

        // Without a key pair, no redemption is attempted. The view gets a null message and the
        // caller gets an already-empty Disposable.
        mKeyPair ?: run {
            mView?.onRedeemOfferFailed(null)
            return Disposables.empty()
        }

        mView?.showProgressBar()

        val disposable = mOfferUseCase.redeemOffer(
            RedeemOfferParam(
                mKeyPair!!.first,
                offerDetail.entityId,
                offerDetail.offer,
                scopeList,
                persistedScopeList
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs on success, error or disposal, so the progress bar is dismissed
                // in every case.
                mView?.dismissProgressBar()
            }
            .subscribe(
                { model ->
                    val redirectUrl = model.redirectUrl?.trim()
                    // The extra step is taken only when the offer requires it and the trimmed
                    // redirect URL is non-blank. For example, a URL of "  " trims to empty and
                    // falls through to the success page.
                    if (offerDetail.offer.hasExtraStep && !redirectUrl.isNullOrBlank()) {
                        mView?.goExtraStep(redirectUrl)
                    } else {
                        mView?.openRedeemOfferSuccessPage(offerDetail, model.approval)
                    }
                },
                { error ->
                    Logger.d(CLASS_NAME, error.message, error)
                    mView?.onRedeemOfferFailed(error.message.toString())
                }
            )

        return disposable
    }

    @VisibleForTesting
    fun generateKeys() {
        // Creates fresh keys directly, so tests can call redeemOffer without loadRequireData.
        mKeyPair = Pair(KeyCreator().createSigningKey(), KeyCreator().createEncryptionKey())
    }
}
