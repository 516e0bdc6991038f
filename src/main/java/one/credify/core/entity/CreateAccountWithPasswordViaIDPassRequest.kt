/*
 * Carries a profile, a password, and encryption and signing public keys with their secrets, each
 * mapped to a snake_case JSON name.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateAccountWithPasswordViaIDPassRequest(
    @Json(name = "profile")
    val profile: ProfileRequest,
    @Json(name = "password")
    val password: String,
    @Json(name = "encryption_public_key")
    val encryptionPublicKey: String,
    @Json(name = "encryption_secret")
    val encryptionSecret: String,
    @Json(name = "signing_public_key")
    val signingPublicKey: String,
    @Json(name = "signing_secret")
    val signingSecret: String
)
