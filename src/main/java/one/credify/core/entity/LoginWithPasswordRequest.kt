/*
 * Password login request; every identifier field is nullable and only hashPassword is required.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class LoginWithPasswordRequest(
    val phone: PhoneNumberRequest?,
    @Json(name = "entity_id")
    val entityId: String?,
    val email: String?,
    @Json(name = "credify_id")
    val credifyId: String?,
    @Json(name = "hash_password")
    val hashPassword: String
)
