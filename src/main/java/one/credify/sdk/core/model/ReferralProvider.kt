/*
 * A serializable value holding one referral provider's details, in which only description, appUrl
 * and logoUrl may be null.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class ReferralProvider(
    val id: String,
    val name: String,
    val description: String?,
    val appUrl: String?,
    val logoUrl: String?,
    val scopeList: List<String>,
    val oidcSetupUrl: String,
    val userExistenceApi: String
) : Serializable
