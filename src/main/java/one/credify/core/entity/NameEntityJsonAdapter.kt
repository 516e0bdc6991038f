/*
 * Converts NameEntity to and from JSON objects using snake_case keys, with one Moshi adapter per
 * field type created at construction. fromJson accepts keys in any order, holds them in local
 * variables, and checks the required fields only after the object closes. toJson writes all five
 * keys in a fixed order.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NameEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NameEntity>() {
  /**
   * Indices 0 to 4 follow this key order and must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "middle_name", "name", "verified")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "middleName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "verified")

  override fun toString(): String = "GeneratedJsonAdapter(NameEntity)"

  override fun fromJson(reader: JsonReader): NameEntity {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var name: String? = null
    // If the verified key is absent, verified stays false; an explicit JSON null for it throws
    // instead.
    var verified: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A first_name key with a null value fails here with unexpectedNull, while a missing key
        // is caught later by missingProperty.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "first_name", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "last_name", reader)
        // Both middle_name and name accept JSON null, and they stay null when their keys are
        // missing.
        2 -> middleName = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> verified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verified",
            "verified", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be consumed as well, or the next selectName would start at that value
          // instead of at a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"last_name":"x"} gets through the loop but throws missingProperty for
    // firstName at this point.
    return NameEntity(
        firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
        middleName = middleName,
        name = name,
        verified = verified
    )
  }

  override fun toJson(writer: JsonWriter, value: NameEntity?) {
    if (value == null) {
      // Moshi's nullSafe() wraps an adapter so that it writes JSON null rather than reaching this
      // check.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value.middleName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("verified")
    booleanAdapter.toJson(writer, value.verified)
    writer.endObject()
  }
}
