package one.credify.crypto

import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec

/**
 * Creates fresh key pairs (EC P-256) for signing and for encryption.
 */
class KeyCreator {
    fun createSigningKey(): Signing = Signing(newKeyPair())

    fun createEncryptionKey(): Encryption = Encryption(newKeyPair())

    internal companion object {
        fun newKeyPair() = KeyPairGenerator.getInstance("EC").run {
            initialize(ECGenParameterSpec("secp256r1"))
            generateKeyPair()
        }
    }
}
