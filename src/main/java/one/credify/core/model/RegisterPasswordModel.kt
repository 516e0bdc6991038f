package one.credify.core.model

import one.credify.core.newmodel.IdentityModel

/**
 * The secrets are the key pairs exported with the password; claims maps claim name to its
 * encrypted value.
 */
data class RegisterPasswordModel(
    val signingSecret: String,
    val encryptionSecret: String,
    val encryptionPublic: String,
    val password: String,
    val identities: List<IdentityModel>,
    val claims: Map<String, String>?
)
