/*
 * Serializable offer model whose derived properties read through to its campaign, the campaign's
 * consumer and the evaluation result, so each access reflects those objects at that moment. Level
 * names come from the campaign, with the evaluation rank used as a 1-based level. scopeList
 * flattens the condition tree into the scopes that its claims reference.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Offer(
    val id: String,
    val offerCode: String,
    val campaign: OfferCampaign,
    val evaluationResult: EvaluationResult,
    val conditionList: List<OfferCondition>,
    val providerId: String
): Serializable {
    /**
     * Levels are 1-based: level 1 maps to levelList[0], while level 0 or a level beyond the list
     * size returns null.
     */
    fun getLevelString(level: Int): String? {
        val index = level - 1
        return if (index in levelList.indices) levelList[index] else null
    }

    /**
     * The consumer's required scope names come first, then the evaluation's used scopes, and
     * duplicates are kept.
     */
    val scopeNameList
        get() = consumerRequireScopeList + evaluationResult.usedScopes
    val consumerName: String
        get() = campaign.consumer.name
    val consumerId: String
        get() = campaign.consumer.id
    val consumerRequireScopeList: List<String>
        get() = campaign.consumer.scopeNameList
    /**
     * An empty string stands in when the consumer has no appUrl.
     */
    val consumerWebsiteUrl: String
        get() = campaign.consumer.appUrl ?: ""
    /**
     * A rank of 0, or one above the number of levels, yields null.
     */
    val maxLevelString
        get() = getLevelString(evaluationResult.rank)
    val thumbnailUrl: String
        get() = campaign.thumbnailUrl
    val levelList: List<String>
        get() = campaign.levels

    val hasExtraStep
        get() = campaign.extraSteps

    // 1-based position in the requested scopes, 0 when the scope is not requested
    fun getScopeLevel(scopeName: String): Int {
        return evaluationResult.requestedScopes.indexOf(scopeName) + 1
    }

    fun isScopeCheckable(scopeName: String): Boolean {
        // A scope the consumer requires cannot be checked.
        return !consumerRequireScopeList.contains(scopeName)
    }

    /**
     * Rebuilt on every access, in condition order, depth-first through sub-conditions.
     */
    val scopeList: List<OfferScope>
        get() {
            val scopeList = mutableListOf<OfferScope>()
            for (item in conditionList) {
                scopeList.addAll(getScopeListFromCondition(item))
            }
            return scopeList
        }

    val verifyScopeList: List<String>
        get() = campaign.verifiedScopes

    val useReferral
        get() = campaign.useReferral

    // A condition with a claim yields that claim's scope; otherwise its sub-conditions are walked recursively
    private fun getScopeListFromCondition(condition: OfferCondition): List<OfferScope> {
        val claim = condition.claim
        val subConditions = condition.subConditions ?: listOf()
        if (claim == null && subConditions.isEmpty()) return listOf()
        // A claim takes precedence, so its sub-conditions are ignored, and a claim without a scope
        // contributes nothing.
        if (claim != null) {
            val scope = claim.scope
            return if (scope != null) listOf(scope) else listOf()
        }
        val scopeList = mutableListOf<OfferScope>()
        for (item in subConditions) {
            scopeList.addAll(getScopeListFromCondition(item))
        }
        return scopeList
    }
}
