/*
 * Immutable serializable record of ids, an applied-at string and an integer offer level.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Approval(
    val id: String,
    val clientId: String,
    val entityId: String,
    val appliedAt: String,
    val offerLevel: Int,
    val offerId: String
) : Serializable
