/*
 * Converts StartReferralRequest to and from a JSON object keyed by the snake_case names credify_id
 * through local_id. Every property is an optional string, so one shared nullable adapter reads and
 * writes all seven. Because of this, fromJson never fails over a missing or null key.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StartReferralRequestJsonAdapter(
  moshi: Moshi,
  ) : JsonAdapter<StartReferralRequest>() {
/**
 * Capacity 42 equals 21 prefix characters, 20 for the type name and one for the closing
 * parenthesis.
 */
public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StartReferralRequest").append(')') }

  /**
   * Indices returned by selectName follow this order, 0 for credify_id to 6 for local_id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("credify_id", "organization_id",
      "phone_number", "country_code", "offer_code", "client_id", "local_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "credifyId")

  @org.jetbrains.annotations.NotNull
  public override fun fromJson(@org.jetbrains.annotations.NotNull reader: JsonReader): StartReferralRequest {
    // Absent keys leave their local null; repeated keys keep the last value read.
    var credifyId: String? = null
    var organizationId: String? = null
    var phoneNumber: String? = null
    var countryCode: String? = null
    var offerCode: String? = null
    var clientId: String? = null
    var localId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> credifyId = nullableStringAdapter.fromJson(reader)
        1 -> organizationId = nullableStringAdapter.fromJson(reader)
        2 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        3 -> countryCode = nullableStringAdapter.fromJson(reader)
        4 -> offerCode = nullableStringAdapter.fromJson(reader)
        5 -> clientId = nullableStringAdapter.fromJson(reader)
        6 -> localId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is passed as read, so {} yields an instance whose seven properties are all null.
    return StartReferralRequest(
        credifyId = credifyId,
        organizationId = organizationId,
        phoneNumber = phoneNumber,
        countryCode = countryCode,
        offerCode = offerCode,
        clientId = clientId,
        localId = localId
    )
  }

  public override fun toJson(@org.jetbrains.annotations.NotNull writer: JsonWriter,
      @org.jetbrains.annotations.Nullable value: StartReferralRequest?) {
    // Null values must go through a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as options; null properties are still named, and the
    // writer's serializeNulls setting decides whether they appear.
    writer.name("credify_id")
    nullableStringAdapter.toJson(writer, value.credifyId)
    writer.name("organization_id")
    nullableStringAdapter.toJson(writer, value.organizationId)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value.countryCode)
    writer.name("offer_code")
    nullableStringAdapter.toJson(writer, value.offerCode)
    writer.name("client_id")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("local_id")
    nullableStringAdapter.toJson(writer, value.localId)
    writer.endObject()
  }
}
