package one.credify.sdk.core.model

/**
 * The name is sent as the status filter of the referral list.
 */
enum class ReferralStatus {
    PENDING, COMPLETED
}
