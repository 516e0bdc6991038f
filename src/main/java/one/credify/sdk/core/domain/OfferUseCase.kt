/*
 * Runs the offer use cases. The offer list is fetched under the token for the current API key and
 * converted with Moshi. Evaluation and redemption call the services directly, and redemption signs
 * the chosen scopes with the user's signing key.
 */
package one.credify.sdk.core.domain

import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Single
import one.credify.core.data.AccountRepositoryProtocol
import one.credify.sdk.core.data.SdkNetwork
import one.credify.sdk.core.data.withApiKeyToken
import one.credify.sdk.core.model.Approval
import one.credify.sdk.core.model.EvaluationResult
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.request.EvaluateOfferParam
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.sdk.core.request.RedeemOfferParam

/**
 * redirectUrl is set for an offer with an extra step.
 */
class RedeemOfferResult(val approval: Approval, val redirectUrl: String?)

interface OfferUseCaseProtocol {
    fun getOfferList(param: GetOfferListParam): Observable<OfferList>

    fun evaluateOffer(param: EvaluateOfferParam): Observable<EvaluationResult>

    fun redeemOffer(param: RedeemOfferParam): Single<RedeemOfferResult>
}

/**
 * The offer list needs a token for the current API key (a wrong key fails here); evaluation and
 * redemption run as the logged-in user.
 */
internal class OfferUseCase(
    private val accountRepository: AccountRepositoryProtocol,
    private val apiKey: () -> String
) : OfferUseCaseProtocol {

    /**
     * apiKey() is read when getOfferList is called, not when the result is subscribed.
     */
    override fun getOfferList(param: GetOfferListParam): Observable<OfferList> =
        accountRepository.withApiKeyToken(apiKey()) {
            SdkNetwork.services.getOfferList(
                mapOf("phone_number" to param.phoneNumber, "country_code" to param.countryCode,
                    "local_id" to param.localId, "credify_id" to param.credifyId)
            ).map {
                // The offers are converted as List<Offer>, and credify_id may be null.
                OfferList(SdkNetwork.convert(it["offers"], Types.newParameterizedType(List::class.java, Offer::class.java)),
                    it["credify_id"] as String?)
            }
        }.toObservable()

    /**
     * There is no token step and no server-message mapping here; the service's Observable is
     * returned as it is.
     */
    override fun evaluateOffer(param: EvaluateOfferParam): Observable<EvaluationResult> =
        SdkNetwork.services.evaluateOffer(param.offer.id, mapOf("scopes" to param.scopeList.map { it.name }))
            .map { SdkNetwork.convert<EvaluationResult>(it, EvaluationResult::class.java) }

    /**
     * Signed with the user's signing key over "offer id:entity id:sorted scope names".
     */
    override fun redeemOffer(param: RedeemOfferParam): Single<RedeemOfferResult> {
        val scopes = param.scopeList.map { it.name }
        // Scopes are sent in the given order but signed sorted. For example, offer "o1", entity
        // "e1" and scopes ["b","a"] give "o1:e1:a,b".
        val message = "${param.offer.id}:${param.entityId}:${scopes.sorted().joinToString(",")}"
        // The approval is converted with Moshi, and redirect_url is null when the reply has none.
        return SdkNetwork.services.redeemOffer(param.offer.id, mapOf(
            "entity_id" to param.entityId, "scopes" to scopes,
            "persisted_scopes" to param.persistedScopeList.map { it.name }, "signature" to param.signingKey.sign(message)
        )).map { RedeemOfferResult(SdkNetwork.convert(it["approval"], Approval::class.java), it["redirect_url"] as String?) }
            .onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
    }
}
