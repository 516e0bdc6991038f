/*
 * Server entity: its id, nullable invitation and recovery codes, and its identities.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class EntityResponse(
    val id: String,
    @Json(name = "invitation_code")
    val invitationCode: String?,
    @Json(name = "recovery_code")
    val recoveryCode: String?,
    val identities: List<IdentityEntity>
)
