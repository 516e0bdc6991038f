/*
 * Converts ReferralProviderEntity to and from a JSON object with snake_case keys such as app_url
 * and oidc_setup_url. Reading fills eight local variables by matching each key against options,
 * then builds the entity once the object closes. Writing emits every property under its key. Three
 * delegate adapters from the supplied Moshi instance handle required strings, nullable strings and
 * the nullable string list.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReferralProviderEntityJsonAdapter(
  moshi: Moshi,
  ) : JsonAdapter<ReferralProviderEntity>() {
/**
 * The capacity 44 is the exact result length: 21 characters of prefix, 22 of type name and one
 * closing parenthesis.
 */
public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReferralProviderEntity").append(')') }

  /**
   * Key order fixes the indices selectName returns in fromJson, so inserting or reordering a key
   * shifts every branch of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "app_url", "logo_url", "scopes", "oidc_setup_url", "user_existence_api")

  /**
   * Shared by id, name, oidc_setup_url and user_existence_api; fromJson rejects any null it
   * returns for them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "scopes")

  @org.jetbrains.annotations.NotNull
  public override fun fromJson(@org.jetbrains.annotations.NotNull reader: JsonReader):
      ReferralProviderEntity {
    // Each local stays null until its key is read; a key repeated in the input overwrites the
    // earlier value, so the last one wins.
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var appUrl: String? = null
    var logoUrl: String? = null
    var scopes: List<String>? = null
    var oidcSetupUrl: String? = null
    var userExistenceApi: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails at once, e.g. {"id":null} throws
        // unexpectedNull before the rest of the object is read.
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        // For optional keys, null and absence both leave the property null.
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> appUrl = nullableStringAdapter.fromJson(reader)
        4 -> logoUrl = nullableStringAdapter.fromJson(reader)
        5 -> scopes = nullableListOfStringAdapter.fromJson(reader)
        6 -> oidcSetupUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("oidcSetupUrl", "oidc_setup_url", reader)
        7 -> userExistenceApi = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userExistenceApi", "user_existence_api", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are reported only after endObject, checked in argument order:
    // {"id":"a"} fails on name, not on oidc_setup_url.
    return ReferralProviderEntity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        appUrl = appUrl,
        logoUrl = logoUrl,
        scopes = scopes,
        oidcSetupUrl = oidcSetupUrl ?: throw Util.missingProperty("oidcSetupUrl", "oidc_setup_url",
            reader),
        userExistenceApi = userExistenceApi ?: throw Util.missingProperty("userExistenceApi",
            "user_existence_api", reader)
    )
  }

  public override fun toJson(@org.jetbrains.annotations.NotNull writer: JsonWriter,
      @org.jetbrains.annotations.Nullable value: ReferralProviderEntity?) {
    // Null must be handled by a nullSafe wrapper; this adapter writes only objects.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All eight keys are named, nullable ones included; the writer's serializeNulls setting
    // decides whether null entries appear.
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("app_url")
    nullableStringAdapter.toJson(writer, value.appUrl)
    writer.name("logo_url")
    nullableStringAdapter.toJson(writer, value.logoUrl)
    writer.name("scopes")
    nullableListOfStringAdapter.toJson(writer, value.scopes)
    writer.name("oidc_setup_url")
    stringAdapter.toJson(writer, value.oidcSetupUrl)
    writer.name("user_existence_api")
    stringAdapter.toJson(writer, value.userExistenceApi)
    writer.endObject()
  }
}
