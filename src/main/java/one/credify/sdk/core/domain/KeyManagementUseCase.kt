package one.credify.sdk.core.domain

import io.reactivex.Single
import java.security.MessageDigest
import java.security.SecureRandom
import one.credify.core.utilities.SignerUtils
import one.credify.crypto.Encryption
import one.credify.crypto.Signing
import one.credify.sdk.core.data.SdkNetwork

interface KeyManagementUseCaseProtocol {
    /**
     * The user's signing and encryption keys, recovered with the password from the secrets the
     * server keeps; fails on a wrong password.
     */
    fun getKey(password: String): Single<Pair<Signing, Encryption>>

    /**
     * A fresh random commitment (hex), or with a seed, the SHA-256 of it.
     */
    fun getCommitment(seed: String?): String
}

internal class KeyManagementUseCase : KeyManagementUseCaseProtocol {
    override fun getKey(password: String): Single<Pair<Signing, Encryption>> =
        SdkNetwork.services.getKeys().map {
            Pair(
                Signing.importSecret(it["signing_secret"] as String, password),
                Encryption.importSecret(it["encryption_secret"] as String, password)
            )
        }.doOnSuccess { SignerUtils.signing = it.first }

    override fun getCommitment(seed: String?): String {
        val bytes = seed?.let { MessageDigest.getInstance("SHA-256").digest(it.toByteArray()) }
            ?: ByteArray(32).also { SecureRandom().nextBytes(it) }
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
