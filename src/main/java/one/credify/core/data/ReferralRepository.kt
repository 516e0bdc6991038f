/*
 * Implements ReferralRepositoryProtocol by passing the two network calls to the API service and
 * keeping the status set in SharedPrefs. startReferral reduces the response to its deep link,
 * while add and remove rewrite the whole stored set.
 */
package one.credify.core.data

import io.reactivex.Single
import one.credify.core.entity.GetReferralListRequest
import one.credify.core.entity.GetReferralListResponseData
import one.credify.core.entity.StartReferralRequest
import one.credify.core.network.restapi.CredifyApiServices
import one.credify.core.network.restapi.NetworkClient

/**
 * Referral calls go to CredifyApiServices; the status set is SharedPrefs.referralStatusSet, which
 * CredifySDK also reads.
 */
class ReferralRepository : ReferralRepositoryProtocol {
    /**
     * Created on first use, so NetworkClient is not touched until a referral call is made.
     */
    private val credifyApiServices: CredifyApiServices by lazy {
        NetworkClient.getCredifyApiService()
    }

    override fun getReferralList(param: GetReferralListRequest): Single<GetReferralListResponseData> =
        credifyApiServices.getReferralList(param)

    override fun startReferral(param: StartReferralRequest): Single<String> =
        credifyApiServices.startReferral(param).map { it.deepLink }

    override fun getReferralStatusSet(): Set<String> = SharedPrefs.referralStatusSet

    override fun addReferralStatus(value: String) {
        // Reads the set, copies it with the value added and writes it back; adding a value that is
        // already present leaves the set as it was.
        SharedPrefs.referralStatusSet = SharedPrefs.referralStatusSet + value
    }

    override fun removeReferralStatus(value: String) {
        SharedPrefs.referralStatusSet = SharedPrefs.referralStatusSet - value
    }
}
