/*
 * Presenter for the screen shown after an offer is redeemed. Marking a referral as viewed removes
 * its cached status under a key built from the local id and the offer's code.
 */
package one.credify.sdk.scenes.offer.redeemSuccess

import one.credify.sdk.core.domain.ReferralUseCaseProtocol
import one.credify.sdk.core.model.Referral
import one.credify.sdk.scenes.base.BasePresenter
import one.credify.sdk.utils.StringUtil

class RedeemOfferSuccessPresenter(
        private val mReferralUseCase: ReferralUseCaseProtocol
) : BasePresenter<RedeemOfferSuccessContract.View>(), RedeemOfferSuccessContract.Presenter {

    override fun markReferralAsViewed(localId: String, referral: Referral) {
        // The key has to match the one the status was cached under, so it is built with the same
        // StringUtil helper.
        mReferralUseCase.removeReferralStatus(StringUtil.buildReferralStatusForCaching(localId, referral.offer.offerCode))
    }

}
