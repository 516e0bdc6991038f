/*
 * Bundles one offer with a list of offer scopes into a single parameter.
 */
package one.credify.sdk.core.request

import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferScope

class EvaluateOfferParam(
    val offer: Offer,
    val scopeList: List<OfferScope>
)
