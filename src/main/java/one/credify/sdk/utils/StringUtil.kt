/*
 * Builds the cache key for a referral status from a local id and an offer code.
 */
package one.credify.sdk.utils

object StringUtil {
    private const val REFERRAL_STATUS_CACHING_SEPARATE = "_0000_"
    /**
     * For example, localId "u1" and offerCode "A" give the key "u1_0000_A".
     */
    fun buildReferralStatusForCaching(localId: String, offerCode: String): String {
        return "$localId${REFERRAL_STATUS_CACHING_SEPARATE}$offerCode"
    }
}
