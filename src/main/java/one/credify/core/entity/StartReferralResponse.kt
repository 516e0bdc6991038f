package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * The deep link that continues the referral at the provider.
 */
class StartReferralResponse(
    @Json(name = "deep_link")
    val deepLink: String
)
