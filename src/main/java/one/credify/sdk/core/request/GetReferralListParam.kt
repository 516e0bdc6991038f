package one.credify.sdk.core.request

/**
 * page is 1-based; status is a ReferralStatus name, or null for every status.
 */
class GetReferralListParam(
    val page: Int,
    val limit: Int,
    val status: String?,
    val userId: String
)
