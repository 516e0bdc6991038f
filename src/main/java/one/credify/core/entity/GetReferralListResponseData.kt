/*
 * Referral list response, with the list under referral_list.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import one.credify.sdk.core.model.Referral

class GetReferralListResponseData(
    @Json(name = "referral_list")
    val referralList: List<Referral>
)
