package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * The key fields stay null when the provider creates the keys itself.
 */
class CreateAccountFromProviderRequest(
    @Json(name = "local_id")
    val localId: String,
    val password: String,
    @Json(name = "encryption_public_key")
    val encryptionPublicKey: String? = null,
    @Json(name = "encryption_secret")
    val encryptionSecret: String? = null,
    @Json(name = "signing_public_key")
    val signingPublicKey: String? = null,
    @Json(name = "signing_secret")
    val signingSecret: String? = null
)
