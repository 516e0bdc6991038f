package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * claims maps claim name to its encrypted value.
 */
class RegisterPasswordRequest(
    @Json(name = "signing_secret")
    val signingSecret: String,
    @Json(name = "encryption_secret")
    val encryptionSecret: String,
    @Json(name = "encryption_public")
    val encryptionPublic: String,
    val password: String,
    val identities: List<IdentityEntity>,
    val claims: Map<String, String>?
)
