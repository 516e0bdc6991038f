/*
 * Parses a JSON object into a NotificationEntity and writes one back, using the keys body and
 * localization_key. Both keys must be present and hold non-null strings. fromJson matches each key
 * against a prebuilt option list, fills local variables, and builds the entity only after the
 * object closes.
 */
package one.credify.core.network.websocket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Found by Moshi through @JsonClass(generateAdapter = true), so the Scarlet Moshi needs no Kotlin
 * reflection for NotificationEntity.
 */
class NotificationEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationEntity>() {
  override fun toString(): String = "GeneratedJsonAdapter(NotificationEntity)"

  /**
   * The index selectName returns follows this order: 0 is body, 1 is localization_key, and -1 is
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("body", "localization_key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "body")

  override fun fromJson(reader: JsonReader): NotificationEntity {
    var body: String? = null
    var localizationKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once, naming both the Kotlin property and the JSON key.
        0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        1 -> localizationKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("localizationKey", "localization_key", reader)
        -1 -> {
          // Unknown keys are skipped along with their values, so extra server fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never seen is caught here. For example, {"body":"hi"} leaves localizationKey
    // null and throws missingProperty.
    return NotificationEntity(
        body = body ?: throw Util.missingProperty("body", "body", reader),
        localizationKey = localizationKey ?: throw Util.missingProperty("localizationKey",
            "localization_key", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationEntity?) {
    // Null entities are rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.name("localization_key")
    stringAdapter.toJson(writer, value.localizationKey)
    writer.endObject()
  }
}
