/*
 * Reads claims through the SDK network services. The encrypted claims come back as a map from name
 * to ciphertext, and the claims attached for one provider are built with claimsOf. Neither call
 * runs errors through SdkNetwork.describe.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.sdk.core.data.SdkNetwork
import one.credify.sdk.core.data.claimsOf
import one.credify.sdk.core.model.Claim

interface ClaimUseCaseProtocol {
    /**
     * Claim name → the claim encrypted for the user's encryption key (CryptoUtils.decryptClaim).
     */
    fun getEncryptClaim(): Single<Map<String, String>>

    fun getAttachedCustomClaim(providerId: String): Single<List<Claim>>
}

internal class ClaimUseCase : ClaimUseCaseProtocol {
    /**
     * The cast checks only that "claims" is a map; a value that is not text fails only when it is
     * read as a String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getEncryptClaim(): Single<Map<String, String>> =
        SdkNetwork.services.getEncryptedClaims().map { it["claims"] as Map<String, String> }

    override fun getAttachedCustomClaim(providerId: String): Single<List<Claim>> =
        SdkNetwork.services.getCustomClaims(providerId).map { claimsOf(it["claims"]) }
}
