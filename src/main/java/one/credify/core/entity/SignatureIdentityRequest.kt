/*
 * Request that pairs a record id with an accept token.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class SignatureIdentityRequest(
    @Json(name = "record_id")
    val recordId: String,
    @Json(name = "accept_token")
    val acceptToken: String
)
