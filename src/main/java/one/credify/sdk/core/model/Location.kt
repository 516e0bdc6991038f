/*
 * Serializable address value whose fields are all nullable, so any part may be absent.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Location(
    val country: String?,
    val province: String?,
    val city: String?,
    val address: String?,
    val postalCode: String?
) : Serializable
