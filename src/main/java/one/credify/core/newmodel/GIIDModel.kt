/*
 * A government ID of a given type whose other fields may be null.
 */
package one.credify.core.newmodel

import one.credify.sdk.core.model.GIIDType

data class GIIDModel(
    val value: String?,
    val country: String?,
    val issueDate: String?,
    val expirationDate: String?,
    val giidType: GIIDType,
    val verified: Boolean = false
)
