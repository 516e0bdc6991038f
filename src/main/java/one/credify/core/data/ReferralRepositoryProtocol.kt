/*
 * Declares the referral operations: fetching a list and starting a referral return a Single, while
 * a set of status strings is read, added to and removed from without any reactive wrapper.
 */
package one.credify.core.data

import io.reactivex.Single
import one.credify.core.entity.GetReferralListRequest
import one.credify.core.entity.GetReferralListResponseData
import one.credify.core.entity.StartReferralRequest

interface ReferralRepositoryProtocol {
    fun getReferralList(param: GetReferralListRequest): Single<GetReferralListResponseData>
    fun startReferral(param: StartReferralRequest): Single<String>
    fun getReferralStatusSet(): Set<String>
    fun addReferralStatus(value: String)
    fun removeReferralStatus(value: String)
}
