package one.credify.core.entity

import com.squareup.moshi.JsonClass

/**
 * Serialized by CreateAccountWithPasswordViaIDPassResponseDataJsonAdapter; id is the new entity id.
 */
@JsonClass(generateAdapter = true)
class CreateAccountWithPasswordViaIDPassResponseData(
    val id: String
)
