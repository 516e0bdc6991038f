/*
 * Maps CreateAccountWithPasswordViaIDPassResponseData to and from a JSON object whose only
 * recognised key is id. fromJson skips any other key, rejects a null id and fails if id never
 * appears. toJson writes just that one key.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateAccountWithPasswordViaIDPassResponseDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateAccountWithPasswordViaIDPassResponseData>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi
      .adapter(
          String::class.java,
          emptySet(),
          "id")

  public override fun fromJson(reader: JsonReader): CreateAccountWithPasswordViaIDPassResponseData {
    var `id`: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      // A repeated id key overwrites the earlier value, so the last occurrence wins.
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> `id` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
      }
    }
    reader.endObject()
    return CreateAccountWithPasswordViaIDPassResponseData(`id` ?:
        throw Util.missingProperty("id", "id", reader))
  }

  public override fun toJson(writer: JsonWriter,
      value: CreateAccountWithPasswordViaIDPassResponseData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.`id`)
    writer.endObject()
  }

  /**
   * 68 matches the built string: 21 characters of prefix, 46 of class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("CreateAccountWithPasswordViaIDPassResponseData").append(')') }
}
