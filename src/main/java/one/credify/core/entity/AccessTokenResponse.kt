/*
 * JSON body that carries a single access token under access_token.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class AccessTokenResponse(
    @Json(name = "access_token")
    val accessToken: String
)
