/*
 * Request that creates an account from a profile and its two public keys.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class CreateAccountRequest(
    val profile: ProfileRequest,
    @Json(name = "encryption_public_key")
    val encryptionPublicKey: String,
    @Json(name = "signing_public_key")
    val signingPublicKey: String
)
