package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * The secrets are the key pairs exported again with the new password.
 */
class UpdatePasswordRequest(
    @Json(name = "current_password")
    val currentPassword: String,
    @Json(name = "new_password")
    val newPassword: String,
    @Json(name = "signing_secret")
    val signingSecret: String,
    @Json(name = "encryption_secret")
    val encryptionSecret: String
)
