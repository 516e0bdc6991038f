/*
 * Phone verification request with the number, its country code and a code.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class VerifyPhoneNumberRequest(
    @Json(name = "phone_number")
    val phoneNumber: String,
    @Json(name = "country_code")
    val countryCode: String,
    val code: String
)
