/*
 * Serializable claim description whose value and scope can be reassigned. Offer collects each
 * claim's scope when it flattens the condition tree.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class OfferClaim(
    val id: String,
    val scopeId: String,
    val mainClaimId: String,
    val name: String,
    val displayName: String,
    val description: String?,
    val valueType: ValueType,
    val isActive: Boolean,
    val minValue: String?,
    val maxValue: String?,
    val nested: List<Any>?,
    var value: Any?,
    var scope: OfferScope?
) : Serializable {
    /**
     * A claim appears on the UI only when its displayName is non-empty.
     */
    val isShowedOnUI
        get() = displayName.isNotEmpty()
}
