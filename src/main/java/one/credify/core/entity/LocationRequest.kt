package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * Parameter order matters: callers pass the five texts by position. Also the address of a
 * ProfileEntity, where verified is read.
 */
class LocationRequest(
    val country: String?,
    @Json(name = "postal_code")
    val postalCode: String?,
    val province: String?,
    val city: String?,
    val address: String?,
    val verified: Boolean = false
)
