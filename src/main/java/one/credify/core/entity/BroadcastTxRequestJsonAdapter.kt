/*
 * Converts BroadcastTxRequest to and from a JSON object with the keys tx, chain_type and network.
 * fromJson matches each key against the options table and stores each value in a nullable local,
 * then builds the request only after the object closes. toJson writes the three keys in a fixed
 * order. Both String fields share one delegate adapter, and chain_type goes through Moshi's
 * ChainType adapter.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import one.credify.core.model.ChainType

public class BroadcastTxRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BroadcastTxRequest>() {
  /**
   * The key order here fixes the indexes 0 to 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "tx",
      "chain_type",
      "network")

  private val stringAdapter: JsonAdapter<String> = moshi
      .adapter(
          String::class.java,
          emptySet(),
          "tx")

  private val chainTypeAdapter: JsonAdapter<ChainType> = moshi
      .adapter(
          ChainType::class.java,
          emptySet(),
          "chainType")

  public override fun fromJson(reader: JsonReader): BroadcastTxRequest {
    var `tx`: String? = null
    var `chainType`: ChainType? = null
    var `network`: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      // An unknown key gives -1 and is skipped along with its value; a repeated key overwrites the
      // earlier value.
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> `tx` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tx", "tx", reader)
        1 -> `chainType` = chainTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("chainType", "chain_type", reader)
        2 -> `network` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("network", "network", reader)
      }
    }
    reader.endObject()
    // A key that never appeared fails here with a missing-property error; an explicit JSON null
    // has already failed inside the loop.
    return BroadcastTxRequest(`tx` ?: throw Util.missingProperty("tx", "tx", reader),
        `chainType` ?: throw Util.missingProperty("chainType", "chain_type", reader),
        `network` ?: throw Util.missingProperty("network", "network", reader))
  }

  public override fun toJson(writer: JsonWriter, value: BroadcastTxRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tx")
    stringAdapter.toJson(writer, value.`tx`)
    writer.name("chain_type")
    chainTypeAdapter.toJson(writer, value.`chainType`)
    writer.name("network")
    stringAdapter.toJson(writer, value.`network`)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BroadcastTxRequest").append(')') }
}
