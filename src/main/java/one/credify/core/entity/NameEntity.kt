/*
 * Holds a name read from JSON together with a verified flag. decrypt returns a new copy in which
 * each present string field has been passed through decryptBase64 with the given key.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import one.credify.core.extensions.decryptBase64
import one.credify.crypto.Encryption

@JsonClass(generateAdapter = true)
data class NameEntity(
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "middle_name") val middleName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "verified") val verified: Boolean = false
) {
    /**
     * Null middleName or name stay null and are not decrypted. verified is copied unchanged, and
     * the receiver itself is left as it was.
     */
    fun decrypt(privateKey: Encryption): NameEntity {
        return NameEntity(
            firstName = firstName.decryptBase64(privateKey),
            lastName = lastName.decryptBase64(privateKey),
            middleName = middleName?.decryptBase64(privateKey),
            name = name?.decryptBase64(privateKey),
            verified = verified
        )
    }
}
