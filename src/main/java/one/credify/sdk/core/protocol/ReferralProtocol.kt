package one.credify.sdk.core.protocol

import io.reactivex.Single
import one.credify.sdk.core.domain.ReferralListInfo
import one.credify.sdk.core.request.GetReferralListParam

/**
 * Exposes the referral list read as a Single of ReferralListInfo.
 */
interface ReferralProtocol {
    fun getReferralList(param: GetReferralListParam): Single<ReferralListInfo>
}
