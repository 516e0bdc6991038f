/*
 * Turns EC keys into Base64 text and back, and seals a key pair under a password for Signing and
 * Encryption. exportSecret draws a new salt and IV on each call, so exporting the same key twice
 * gives different strings. importSecret reads the same layout back. A wrong password or changed
 * bytes fail the GCM tag check and throw before any key is built.
 */
package one.credify.crypto

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Key encodings shared by Signing and Encryption, and the password-protected secret:
 * Base64 of salt(16) | IV(12) | AES-GCM(public key length(2) | public key | private key),
 * the AES key derived from the password with PBKDF2-HMAC-SHA256.
 */
internal object KeyCodec {
    /**
     * This is a getter, so each use gets a fresh KeyFactory instead of sharing one.
     */
    private val keyFactory get() = KeyFactory.getInstance("EC")

    fun base64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun unbase64(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    /**
     * A new SecureRandom fills each buffer.
     */
    fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

    fun encodePublic(key: PublicKey): String = base64(key.encoded)

    fun decodePublic(key: String): PublicKey = decodePublic(unbase64(key))

    fun decodePublic(key: ByteArray): PublicKey = keyFactory.generatePublic(X509EncodedKeySpec(key))

    /**
     * Hashes the ECDH shared secret with SHA-256 to get exactly 32 bytes, an AES-256 key.
     */
    fun aesKey(material: ByteArray) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(material), "AES")

    fun exportSecret(keyPair: KeyPair, password: String): String {
        val salt = random(16)
        val iv = random(12)
        val public = keyPair.public.encoded
        // The two-byte big-endian length lets import split the public key from the private key.
        // For example, a 91-byte P-256 X.509 key is written as 0x00 0x5B.
        val plain = byteArrayOf((public.size shr 8).toByte(), public.size.toByte()) + public + keyPair.private.encoded
        return base64(salt + iv + passwordCipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(plain))
    }

    fun importSecret(secret: String, password: String): KeyPair {
        val data = unbase64(secret)
        // The offsets mirror export: bytes 0 to 15 are the salt, 16 to 27 the IV, and the rest is
        // the ciphertext with its 16-byte tag.
        val plain = passwordCipher(Cipher.DECRYPT_MODE, password, data.copyOfRange(0, 16), data.copyOfRange(16, 28))
            .doFinal(data, 28, data.size - 28)
        // Rebuilds the length. For example, 0x00 0x5B gives 91, so the public key is plain[2, 93)
        // and everything after it is the PKCS#8 private key.
        val publicLength = ((plain[0].toInt() and 0xff) shl 8) or (plain[1].toInt() and 0xff)
        return KeyPair(
            decodePublic(plain.copyOfRange(2, 2 + publicLength)),
            keyFactory.generatePrivate(PKCS8EncodedKeySpec(plain.copyOfRange(2 + publicLength, plain.size)))
        )
    }

    private fun passwordCipher(mode: Int, password: String, salt: ByteArray, iv: ByteArray): Cipher {
        // Runs 10,000 PBKDF2 rounds for a 256-bit key. The same password and salt always give the
        // same key, which is why the salt is stored.
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 10000, 256)).encoded
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        }
    }
}
