/*
 * Reads and writes CreateAccountWithPasswordViaIDPassRequest as a JSON object of six keys.
 * fromJson collects each recognised key into a nullable local and rejects explicit nulls as it
 * goes. After endObject it constructs the request and fails for any key that never appeared. The
 * nested profile object goes to Moshi's ProfileRequest adapter, and the five string fields share
 * one String adapter. toJson writes all six keys in the options order, including the password and
 * secrets as they are held.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateAccountWithPasswordViaIDPassRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateAccountWithPasswordViaIDPassRequest>() {
  /**
   * Positions in this list are the indexes 0 to 5 matched in fromJson, so reordering it means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "profile",
      "password",
      "encryption_public_key",
      "encryption_secret",
      "signing_public_key",
      "signing_secret")

  private val profileRequestAdapter: JsonAdapter<ProfileRequest> = moshi
      .adapter(
          ProfileRequest::class.java,
          emptySet(),
          "profile")

  /**
   * Serves the password and all four key and secret fields, although the label passed here names
   * only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi
      .adapter(
          String::class.java,
          emptySet(),
          "password")

  public override fun fromJson(reader: JsonReader): CreateAccountWithPasswordViaIDPassRequest {
    var `profile`: ProfileRequest? = null
    var `password`: String? = null
    var `encryptionPublicKey`: String? = null
    var `encryptionSecret`: String? = null
    var `signingPublicKey`: String? = null
    var `signingSecret`: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      // Unknown keys return -1 and are skipped together with their values; a key seen twice keeps
      // its last value.
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> `profile` = profileRequestAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("profile", "profile", reader)
        1 -> `password` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("password", "password", reader)
        2 -> `encryptionPublicKey` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("encryptionPublicKey", "encryption_public_key", reader)
        3 -> `encryptionSecret` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("encryptionSecret", "encryption_secret", reader)
        4 -> `signingPublicKey` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("signingPublicKey", "signing_public_key", reader)
        5 -> `signingSecret` = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("signingSecret", "signing_secret", reader)
      }
    }
    reader.endObject()
    // The elvis checks run in argument order, so when several keys are absent, the first one in
    // profile, password, encryption, signing order is reported.
    return CreateAccountWithPasswordViaIDPassRequest(`profile` ?:
        throw Util.missingProperty("profile", "profile", reader), `password` ?:
        throw Util.missingProperty("password", "password", reader), `encryptionPublicKey` ?:
        throw Util.missingProperty("encryptionPublicKey", "encryption_public_key", reader),
        `encryptionSecret` ?: throw Util.missingProperty("encryptionSecret", 
        "encryption_secret", reader), `signingPublicKey` ?: throw
        Util.missingProperty("signingPublicKey", "signing_public_key", reader), `signingSecret` ?:
        throw Util.missingProperty("signingSecret", "signing_secret", reader))
  }

  /**
   * A null value throws instead of writing JSON null; callers who need null output wrap the
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: CreateAccountWithPasswordViaIDPassRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profile")
    profileRequestAdapter.toJson(writer, value.`profile`)
    writer.name("password")
    stringAdapter.toJson(writer, value.`password`)
    writer.name("encryption_public_key")
    stringAdapter.toJson(writer, value.`encryptionPublicKey`)
    writer.name("encryption_secret")
    stringAdapter.toJson(writer, value.`encryptionSecret`)
    writer.name("signing_public_key")
    stringAdapter.toJson(writer, value.`signingPublicKey`)
    writer.name("signing_secret")
    stringAdapter.toJson(writer, value.`signingSecret`)
    writer.endObject()
  }

  /**
   * Capacity 63 is the exact length: 21 characters of prefix, 41 of class name and one closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("CreateAccountWithPasswordViaIDPassRequest").append(')') }
}
