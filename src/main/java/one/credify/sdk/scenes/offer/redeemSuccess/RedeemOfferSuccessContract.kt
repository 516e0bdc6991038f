/*
 * Declares an empty view contract and a presenter whose single operation marks a referral viewed
 * under a local id.
 */
package one.credify.sdk.scenes.offer.redeemSuccess

import one.credify.sdk.core.model.Referral
import one.credify.sdk.scenes.base.BaseContract

class RedeemOfferSuccessContract {

    interface View : BaseContract.View {

    }

    interface Presenter : BaseContract.Presenter<View> {

        fun markReferralAsViewed(localId: String, referral: Referral)
    }
}
