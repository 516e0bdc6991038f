package one.credify.sdk.core.model

import java.io.Serializable

/**
 * rank is the 1-based level reached (0 = none); Offer reads it through getLevelString.
 */
data class EvaluationResult(
    val rank: Int,
    val usedScopes: List<String>,
    val requestedScopes: List<String>
) : Serializable
