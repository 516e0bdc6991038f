package one.credify.sdk.core.model

import java.io.Serializable

/**
 * A referral with its id, offer and status, Serializable like the other models.
 */
data class Referral(
    val id: String,
    val offer: ReferralOffer,
    val status: ReferralStatus
) : Serializable
