/*
 * Sends commitments for an identity to the server and returns the claims it reports back, built
 * with claimsOf.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.sdk.core.data.SdkNetwork
import one.credify.sdk.core.data.claimJson
import one.credify.sdk.core.data.claimsOf
import one.credify.sdk.core.data.identityJson
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity

interface CommitmentUseCaseProtocol {
    /**
     * Commits the scopes named in commitments (scope → commitment) and returns the claims made.
     */
    fun pushCommitments(identity: Identity, passiveClaims: List<Claim>?, commitments: Map<String, Any?>): Single<List<Claim>>
}

internal class CommitmentUseCase : CommitmentUseCaseProtocol {
    /**
     * passive_claims is sent as null when no list is given. The commitments map is sent unchanged,
     * and a failure carries the server's message.
     */
    override fun pushCommitments(identity: Identity, passiveClaims: List<Claim>?, commitments: Map<String, Any?>): Single<List<Claim>> =
        SdkNetwork.services.pushCommitments(mapOf(
            "identity" to identityJson(identity), "passive_claims" to passiveClaims?.map { claimJson(it) },
            "commitments" to commitments
        )).map { claimsOf(it["claims"]) }
            .onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
}
