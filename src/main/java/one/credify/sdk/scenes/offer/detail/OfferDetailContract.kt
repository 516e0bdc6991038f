/*
 * Declares the presenter and view interfaces for the offer detail screen. The presenter loads
 * claims, evaluates offers and redeems them. It reports back through view callbacks for load
 * success or failure, redemption failure, an extra-step URL, or the redemption success page.
 */
package one.credify.sdk.scenes.offer.detail

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import one.credify.sdk.core.model.Approval
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.OfferDetail
import one.credify.sdk.core.model.OfferScope
import one.credify.sdk.scenes.base.BaseContract

class OfferDetailContract {
    interface Presenter : BaseContract.Presenter<View> {
        fun loadRequireData(password: String, providerId: String)
        fun evaluateOffer(offerDetail: OfferDetail, scopeList: List<OfferScope>): Observable<String>
        /**
         * Returns the Disposable so the caller can cancel the redemption.
         */
        fun redeemOffer(offerDetail: OfferDetail, scopeList: List<OfferScope>, persistedScopeList: List<OfferScope>): Disposable
    }

    interface View : BaseContract.View {
        fun onLoadRequireDataSuccess(claimList: List<Claim>)
        fun onLoadRequireDataFailed(message: String?)
        fun onRedeemOfferFailed(message: String?)
        fun goExtraStep(url: String)
        fun openRedeemOfferSuccessPage(offerDetail: OfferDetail, approval: Approval)
    }
}
