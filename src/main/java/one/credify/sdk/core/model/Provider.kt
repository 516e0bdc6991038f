/*
 * Serializable provider record holding identity, optional display links and offered scopes.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Provider(
    val id: String,
    val name: String,
    val description: String?,
    val appUrl: String?,
    val logoUrl: String?,
    val scopeList: List<OfferScope>
) : Serializable
