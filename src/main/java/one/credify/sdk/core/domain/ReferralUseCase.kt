/*
 * Runs the referral use cases. The list and start calls each get and cache the token for the
 * current API key (read through apiKey()) before calling the referral repository. The status set
 * methods delegate to the repository directly with no token step.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.core.data.AccountRepositoryProtocol
import one.credify.core.data.ReferralRepositoryProtocol
import one.credify.core.entity.GetReferralListRequest
import one.credify.core.entity.StartReferralRequest
import one.credify.sdk.core.data.withApiKeyToken
import one.credify.sdk.core.model.Referral
import one.credify.sdk.core.request.GetReferralListParam
import one.credify.sdk.core.request.StartReferralParam

/**
 * Wraps the referral list from the repository reply.
 */
class ReferralListInfo(val referralList: List<Referral>)

interface ReferralUseCaseProtocol {
    fun getReferralList(param: GetReferralListParam): Single<ReferralListInfo>

    /**
     * Emits the deep link that continues the referral.
     */
    fun startReferral(param: StartReferralParam): Single<String>

    /**
     * The same set as SharedPrefs.referralStatusSet.
     */
    fun getReferralStatusSet(): Set<String>

    fun addReferralStatus(value: String)

    fun removeReferralStatus(value: String)
}

/**
 * Like the offer list, each referral call first gets (and caches) the token for the current API key.
 */
internal class ReferralUseCase(
    private val repository: ReferralRepositoryProtocol,
    private val accountRepository: AccountRepositoryProtocol,
    private val apiKey: () -> String
) : ReferralUseCaseProtocol {
    /**
     * Page, limit, status and user id are passed to the request unchanged.
     */
    override fun getReferralList(param: GetReferralListParam): Single<ReferralListInfo> = accountRepository.withApiKeyToken(apiKey()) {
        repository.getReferralList(GetReferralListRequest(param.page, param.limit, param.status, param.userId))
            .map { ReferralListInfo(it.referralList) }
    }

    /**
     * The repository's Single is returned as it is, after the token step; a failure carries the
     * server's message.
     */
    override fun startReferral(param: StartReferralParam): Single<String> = accountRepository.withApiKeyToken(apiKey()) {
        repository.startReferral(StartReferralRequest(param.credifyId, param.organizationId, param.phoneNumber,
            param.countryCode, param.offerCode, param.clientId, param.localId))
    }

    /**
     * These status set calls need no token and no network step in this class.
     */
    override fun getReferralStatusSet(): Set<String> = repository.getReferralStatusSet()

    override fun addReferralStatus(value: String) = repository.addReferralStatus(value)

    override fun removeReferralStatus(value: String) = repository.removeReferralStatus(value)
}
