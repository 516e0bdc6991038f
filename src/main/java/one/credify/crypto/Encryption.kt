package one.credify.crypto

import java.security.KeyPair
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec

/**
 * An encryption key pair. A value encrypted for the public key (ECDH with a one-time key,
 * AES-256-GCM) is Base64 of: one-time public key (X.509, length-prefixed) | IV | ciphertext.
 */
class Encryption(internal val keyPair: KeyPair) {

    val publicKey: String
        get() = KeyCodec.encodePublic(keyPair.public)

    fun encrypt(message: String): String = encrypt(publicKey, message)

    /**
     * Decrypts a Base64 value made by encrypt for this key pair.
     */
    fun decrypt(base64: String): String {
        val data = KeyCodec.unbase64(base64)
        val keyLength = data[0].toInt() and 0xff
        val otherKey = KeyCodec.decodePublic(data.copyOfRange(1, 1 + keyLength))
        val cipher = cipher(Cipher.DECRYPT_MODE, keyPair, otherKey, data.copyOfRange(1 + keyLength, 13 + keyLength))
        return String(cipher.doFinal(data, 13 + keyLength, data.size - 13 - keyLength))
    }

    fun exportSecret(password: String): String = KeyCodec.exportSecret(keyPair, password)

    companion object {
        /**
         * Encrypts for the owner of the Base64 public key.
         */
        fun encrypt(publicKey: String, message: String): String {
            val oneTime = KeyCreator.newKeyPair()
            val iv = KeyCodec.random(12)
            val cipher = cipher(Cipher.ENCRYPT_MODE, oneTime, KeyCodec.decodePublic(publicKey), iv)
            val key = oneTime.public.encoded
            return KeyCodec.base64(byteArrayOf(key.size.toByte()) + key + iv + cipher.doFinal(message.toByteArray()))
        }

        /**
         * Throws when the password is wrong or the secret is damaged.
         */
        fun importSecret(secret: String, password: String): Encryption =
            Encryption(KeyCodec.importSecret(secret, password))

        private fun cipher(mode: Int, own: KeyPair, other: PublicKey, iv: ByteArray): Cipher {
            val shared = KeyAgreement.getInstance("ECDH").run {
                init(own.private)
                doPhase(other, true)
                generateSecret()
            }
            return Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(mode, KeyCodec.aesKey(shared), GCMParameterSpec(128, iv))
            }
        }
    }
}
