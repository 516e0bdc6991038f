/*
 * Serializable value type holding nullable value, country and date strings, a GIIDType and a
 * verified flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class GIID(
    val value: String?,
    val country: String?,
    val issueDate: String?,
    val expirationDate: String?,
    val giidType: GIIDType,
    val verified: Boolean
) : Serializable
