/*
 * Offer query with custom scope names and with standard and passive claim values, each under its
 * snake_case JSON key.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class GetMyOfferRequest(
    @Json(name = "custom_scope_names")
    val customScopeNames: List<String>,
    @Json(name = "standard_claim_values")
    val standardClaimValues: Map<String, String>,
    @Json(name = "passive_claim_values")
    val passiveClaimValues: Map<String, String>
)
