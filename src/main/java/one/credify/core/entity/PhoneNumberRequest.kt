package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * Also a phone of a ProfileEntity, where verified is read.
 */
class PhoneNumberRequest(
    @Json(name = "phone_number")
    val phoneNumber: String,
    @Json(name = "country_code")
    val countryCode: String,
    val verified: Boolean = false
)
