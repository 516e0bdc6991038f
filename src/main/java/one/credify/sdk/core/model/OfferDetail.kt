/*
 * Bundles an offer with its claims and entity id, serializably.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class OfferDetail(val entityId: String, val offer: Offer, val claimList: List<Claim>) :
  Serializable
