/*
 * Request that attaches an identity from the given source; every credential field is nullable and
 * keeps its snake_case JSON key.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import one.credify.core.model.IdentitySource

class AttachOauthIdentityRequest(
    val source: IdentitySource,
    @Json(name = "authorization_code")
    val authorizationCode: String?,
    @Json(name = "refresh_token")
    val refreshToken: String?,
    @Json(name = "access_token")
    val accessToken: String?,
    val jwt: String?,
    val nonce: String?
)
