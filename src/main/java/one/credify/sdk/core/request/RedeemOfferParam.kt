/*
 * Bundles a signing key, an entity ID and an offer with two separate scope lists, the second named
 * persisted.
 */
package one.credify.sdk.core.request

import one.credify.crypto.Signing
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferScope

class RedeemOfferParam(

    val signingKey: Signing,
    val entityId: String,
    val offer: Offer,
    val scopeList: List<OfferScope>,
    val persistedScopeList: List<OfferScope>
)
