/*
 * Holds a list of offers and an optional credifyId, serializably.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class OfferList(val offerList: List<Offer>, val credifyId: String?) : Serializable
