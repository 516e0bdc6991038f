/*
 * An address whose parts may all be null; verified defaults to false.
 */
package one.credify.core.model

data class LocationModel(
    val country: String?,
    val postalCode: String?,
    val province: String?,
    val city: String?,
    val address: String?,
    val verified: Boolean = false
)
