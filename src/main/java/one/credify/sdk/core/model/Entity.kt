/*
 * Entity with optional codes and identities, exposing the first CREDIFY_INDIVIDUAL-sourced
 * identity, or null.
 */
package one.credify.sdk.core.model

class Entity(
    val id: String,
    val invitationCode: String?,
    val recoveryCode: String?,
    val identities: List<Identity>
) {

    val credifyIdentity: Identity?
        get() = identities.firstOrNull { it.source == Source.CREDIFY_INDIVIDUAL }
}
