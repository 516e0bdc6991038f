/*
 * Serializable campaign data holding the consumer, level names and flags that Offer exposes
 * through its derived properties.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class OfferCampaign(
        val id: String,
        val consumer: OfferConsumer,
        val name: String,
        val description: String?,
        val publishedAt: String,
        val extraSteps: Boolean,
        val levels: List<String>,
        val thumbnailUrl: String,
        val verifiedScopes: List<String>,
        val useReferral: Boolean
) : Serializable {
}
