/*
 * String constants naming phone, email and profile claims, each paired with its verified-flag
 * claim.
 */
package one.credify.sdk.core.model

object ClaimName {
    const val PHONE_NUMBER = "phone_number"
    const val PHONE_NUMBER_VERIFIED = "phone_number_verified"
    const val EMAIL = "email"
    const val EMAIL_VERIFIED = "email_verified"
    const val PROFILE = "profile"
    const val PROFILE_VERIFIED = "profile_verified"
}
