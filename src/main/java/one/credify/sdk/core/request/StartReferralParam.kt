/*
 * Referral start parameters in which offerCode, clientId and localId are non-null and the rest may
 * be null.
 */
package one.credify.sdk.core.request

class StartReferralParam(
    val credifyId: String?,
    val organizationId: String?,
    val phoneNumber: String?,
    val countryCode: String?,
    val offerCode: String,
    val clientId: String,
    val localId: String
)
