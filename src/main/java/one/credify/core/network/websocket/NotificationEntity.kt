package one.credify.core.network.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A notification the server pushes over the websocket.
 */
@JsonClass(generateAdapter = true)
class NotificationEntity(
    @Json(name = "body")
    val body: String,
    @Json(name = "localization_key")
    val localizationKey: String
)
