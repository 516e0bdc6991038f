/*
 * Paged referral query for one user; status is optional.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class GetReferralListRequest(
    val page: Int,
    val limit: Int,
    val status: String?,
    @Json(name = "user_id")
    val userId: String
)
