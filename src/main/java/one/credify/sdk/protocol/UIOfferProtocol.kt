/*
 * Adds two screen-opening calls to OfferProtocol: one shows an offer for a user profile and
 * reports through push-claim and offer-page callbacks, the other shows referral results and
 * reports through its own callback.
 */
package one.credify.sdk.protocol

import android.content.Context
import one.credify.sdk.CredifySDK
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.protocol.OfferProtocol

interface UIOfferProtocol : OfferProtocol {
    fun showOffer(
        context: Context,
        offer: Offer,
        userProfile: UserProfile,
        credifyId: String?,
        marketName: String?,
        pushClaimCallback: CredifySDK.PushClaimCallback,
        offerPageCallback: CredifySDK.OfferPageCallback
    )

    fun showReferralResult(
        context: Context,
        userProfile: UserProfile,
        marketName: String?,
        callback: CredifySDK.OnShowReferralResultCallback
    )
}
