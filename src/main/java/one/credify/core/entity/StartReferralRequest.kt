/*
 * Holds seven nullable strings that serialize under the snake_case keys given by @Json;
 * generateAdapter = true makes Moshi use the dedicated StartReferralRequestJsonAdapter rather than
 * reflection.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StartReferralRequest(
  @Json(name = "credify_id")
  val credifyId: String?,
  @Json(name = "organization_id")
  val organizationId: String?,
  @Json(name = "phone_number")
  val phoneNumber: String?,
  @Json(name = "country_code")
  val countryCode: String?,
  @Json(name = "offer_code")
  val offerCode: String?,
  @Json(name = "client_id")
  val clientId: String?,
  @Json(name = "local_id")
  val localId: String?,
)
