/*
 * Checks the crypto helpers with fresh key pairs. A value encrypted with a public key decrypts
 * only with the matching pair. A signature verifies only for the same message and public key. A
 * secret exported under a password imports back only with that password. Each test instance gets
 * its own encryption and signing keys from KeyCreator.
 */
package one.credify.crypto

import one.credify.core.entity.NameEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CryptoTest {
    private val encryption = KeyCreator().createEncryptionKey()
    private val signing = KeyCreator().createSigningKey()

    @Test
    fun encryptedNameDecryptsWithItsKeyPairOnly() {
        // The first, second and fourth fields are encrypted three ways: the static
        // Encryption.encrypt with the public key, the key object's encrypt, and a function
        // reference to it. decrypt must accept the output of each, and the null field stays null.
        val encrypted = NameEntity(Encryption.encrypt(encryption.publicKey, "Ann"), encryption.encrypt("Lee"), null, "Ann Lee".let(encryption::encrypt), true)
        assertEquals(NameEntity("Ann", "Lee", null, "Ann Lee", true), encrypted.decrypt(encryption))
        // Decrypting with an unrelated key pair must throw.
        assertThrows(Exception::class.java) { encrypted.decrypt(KeyCreator().createEncryptionKey()) }
    }

    @Test
    fun signatureVerifiesOnlyForItsMessageAndKey() {
        val signature = signing.sign("entity-1")
        assertTrue(Signing.verify(signing.publicKey, "entity-1", signature))
        assertFalse(Signing.verify(signing.publicKey, "entity-2", signature))
        assertFalse(Signing.verify(KeyCreator().createSigningKey().publicKey, "entity-1", signature))
    }

    @Test
    fun secretExportedWithPasswordImportsBackOnlyWithIt() {
        val secret = encryption.exportSecret("pass word")
        // The imported secret must decrypt text encrypted by the original key, which shows that
        // export followed by import yields the same key.
        assertEquals("Lee", Encryption.importSecret(secret, "pass word").decrypt(encryption.encrypt("Lee")))
        assertThrows(Exception::class.java) { Encryption.importSecret(secret, "wrong") }

        val signingSecret = signing.exportSecret("pin")
        assertTrue(Signing.verify(signing.publicKey, "m", Signing.importSecret(signingSecret, "pin").sign("m")))
        // A password that differs by a single character must still be rejected by throwing.
        assertThrows(Exception::class.java) { Signing.importSecret(signingSecret, "pim") }
    }
}
