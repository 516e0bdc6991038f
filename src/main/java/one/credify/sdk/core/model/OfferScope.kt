/*
 * Describes a priced offer scope and its claims; whether it counts as custom depends on its name.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class OfferScope(
  val id: String,
  val name: String,
  val displayName: String,
  val description: String?,
  val price: Double,
  val isOneTimeCharge: Boolean,
  val unit: String,
  val claims: List<OfferClaim>,
  val createdAt: String?,
  val updatedAt: String?
) : Serializable {

  /**
   * Set once at construction; a name outside this list, such as "kyc", makes it true.
   */
  val isCustom: Boolean = !listOf(
    "openid",
    "offline",
    "offline_access",
    "profile",
    "phone",
    "email",
    "address",
    "blockchain_id",
    "finscore",
    "ekyc"
  ).contains(name)

  /**
   * Copies every field but swaps in claimList.
   */
  fun cloneWith(claimList: List<OfferClaim>): OfferScope {
    return OfferScope(
      id,
      name,
      displayName,
      description,
      price,
      isOneTimeCharge,
      unit,
      claimList,
      createdAt,
      updatedAt
    )
  }
}
