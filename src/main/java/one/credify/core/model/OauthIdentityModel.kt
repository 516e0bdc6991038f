/*
 * An OAuth identity's source, with optional codes, tokens and nonce.
 */
package one.credify.core.model

data class OauthIdentityModel(
    val source: IdentitySource,
    val authorizationCode: String?,
    val refreshToken: String?,
    val accessToken: String?,
    val idToken: String?,
    val nonce: String?
)
