/*
 * Receives the first offer list of a request, or its error.
 */
package one.credify.sdk.core.callback

import one.credify.sdk.core.model.OfferList

interface OfferListCallback {
    fun onSuccess(model: OfferList)
    fun onError(error: Exception)
}
