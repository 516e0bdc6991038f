/*
 * A phone number and its country code, unverified unless stated otherwise.
 */
package one.credify.core.model

data class PhoneModel(val phoneNumber: String, val countryCode: String, val verified: Boolean = false)
