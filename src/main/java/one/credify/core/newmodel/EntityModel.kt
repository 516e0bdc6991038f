/*
 * An account id with optional invitation and recovery codes, and its identities.
 */
package one.credify.core.newmodel

data class EntityModel(
    val id: String,
    val invitationCode: String?,
    val recoveryCode: String?,
    val identities: List<IdentityModel>
)
