/*
 * Serializable condition-tree node that holds either a claim or nested sub-conditions.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class OfferCondition(
        val kind: ConditionType,
        val claim: OfferClaim?,
        var subConditions: List<OfferCondition>?
) : Serializable
