/*
 * Declares what the fragment and presenter exchange: startReferral's outcome comes back as a deep
 * link or a possibly null message, plus read, add and remove access to a set of referral status
 * strings.
 */
package one.credify.sdk.scenes.offer.detailWithoutOIDC

import one.credify.sdk.core.request.StartReferralParam
import one.credify.sdk.scenes.base.BaseContract

internal class OCBOfferDetailWithoutOIDCContract {
    interface View : BaseContract.View {

        fun onStartReferralSuccess(deepLink: String)

        fun onStartReferralFailed(message: String?)
    }

    interface Presenter : BaseContract.Presenter<View> {

        fun startReferral(param: StartReferralParam)

        fun getReferralStatusSet(): Set<String>

        fun addReferralStatus(value: String)

        fun removeReferralStatus(value: String)

    }
}
