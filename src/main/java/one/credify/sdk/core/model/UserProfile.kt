/*
 * A serializable user profile in which only dob and address may be null.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class UserProfile(
    val id: String,
    val name: Name,
    val phone: Phone,
    val email: String,
    val dob: String?,
    val address: Location?,
): Serializable
