/*
 * Reads and writes NameRequest JSON using one nullable String adapter for all four fields. Unlike
 * the NameEntity adapter, no field is required: a missing key and a JSON null both leave the field
 * null, and unknown keys are skipped. toJson passes all four keys in a fixed order.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NameRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NameRequest>() {
  /**
   * Indices 0 to 3 match the branches of the when in fromJson, so reordering these keys means
   * reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "middle_name", "name")

  /**
   * This one adapter is reused for every field, although it is labelled firstName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  override fun toString(): String = "GeneratedJsonAdapter(NameRequest)"

  override fun fromJson(reader: JsonReader): NameRequest {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> firstName = nullableStringAdapter.fromJson(reader)
        1 -> lastName = nullableStringAdapter.fromJson(reader)
        2 -> middleName = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} produces a NameRequest with all four fields null.
    return NameRequest(
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: NameRequest?) {
    if (value == null) {
      // Wrapping this adapter with nullSafe() makes it write JSON null for a null value instead of
      // throwing.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value.middleName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
