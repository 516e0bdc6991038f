/*
 * Serializable referral offer whose display values are read from its campaign and evaluation
 * result.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class ReferralOffer(
    val id: String,
    val offerCode: String,
    val campaign: OfferCampaign,
    val evaluationResult: EvaluationResult?
) : Serializable {

    val thumbnailUrl: String
        get() = campaign.thumbnailUrl

    /**
     * The rank is used as a 1-based level index, and this is null without a result.
     */
    val maxLevelString: String?
        get() = evaluationResult?.rank?.let { getLevelString(it) }

    val consumerName: String
        get() = campaign.consumer.name

    val levelList: List<String>
        get() = campaign.levels

    /**
     * Levels are 1-based, so level 1 gives levelList[0], and level 0 or a level above the list
     * size gives null.
     */
    fun getLevelString(level: Int): String? {
        return levelList.getOrNull(level - 1)
    }
}
