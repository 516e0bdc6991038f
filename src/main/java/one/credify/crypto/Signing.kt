package one.credify.crypto

import java.security.KeyPair
import java.security.Signature

/**
 * A signing key pair: ECDSA (SHA-256) signatures in Base64; the public key is Base64 X.509.
 */
class Signing(internal val keyPair: KeyPair) {

    val publicKey: String
        get() = KeyCodec.encodePublic(keyPair.public)

    fun sign(message: String): String = Signature.getInstance(ALGORITHM).run {
        initSign(keyPair.private)
        update(message.toByteArray())
        KeyCodec.base64(sign())
    }

    /**
     * The private and public key, encrypted with the password (see importSecret).
     */
    fun exportSecret(password: String): String = KeyCodec.exportSecret(keyPair, password)

    companion object {
        private const val ALGORITHM = "SHA256withECDSA"

        /**
         * Throws when the password is wrong or the secret is damaged.
         */
        fun importSecret(secret: String, password: String): Signing =
            Signing(KeyCodec.importSecret(secret, password))

        fun verify(publicKey: String, message: String, signature: String): Boolean = try {
            Signature.getInstance(ALGORITHM).run {
                initVerify(KeyCodec.decodePublic(publicKey))
                update(message.toByteArray())
                verify(KeyCodec.unbase64(signature))
            }
        } catch (e: Exception) {
            false
        }
    }
}
