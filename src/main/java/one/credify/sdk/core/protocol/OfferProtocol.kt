/*
 * Declares offer-list retrieval in two forms that take the same parameters.
 */
package one.credify.sdk.core.protocol

import io.reactivex.Observable
import one.credify.sdk.core.callback.OfferListCallback
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.request.GetOfferListParam

interface OfferProtocol {
    /**
     * Returns the result as an RxJava Observable.
     */
    fun getOfferList(params: GetOfferListParam): Observable<OfferList>

    /**
     * Delivers the result through the callback instead and returns nothing.
     */
    fun getOfferList(params: GetOfferListParam, callback: OfferListCallback)
}
