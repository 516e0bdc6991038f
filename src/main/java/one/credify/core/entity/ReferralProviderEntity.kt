package one.credify.core.entity

import com.squareup.moshi.JsonClass

/**
 * Serialized by ReferralProviderEntityJsonAdapter (snake_case keys).
 */
@JsonClass(generateAdapter = true)
data class ReferralProviderEntity(
    val id: String,
    val name: String,
    val description: String?,
    val appUrl: String?,
    val logoUrl: String?,
    val scopes: List<String>?,
    val oidcSetupUrl: String,
    val userExistenceApi: String
)
