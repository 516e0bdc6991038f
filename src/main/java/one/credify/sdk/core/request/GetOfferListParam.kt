/*
 * Offer-list request parameters in which only localId is non-null.
 */
package one.credify.sdk.core.request

class GetOfferListParam(
    val phoneNumber: String?,
    val countryCode: String?,
    val localId: String,
    val credifyId: String?
)
