/*
 * Groups custom scope names with maps of standard and passive claim values.
 */
package one.credify.core.model

data class GetMyOfferModel(
    val customScopeNames: List<String>,
    val standardClaimValues: Map<String, String>,
    val passiveClaimValues: Map<String, String>
)
