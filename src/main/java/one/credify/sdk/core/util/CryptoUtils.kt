/*
 * Decrypts each encrypted claim with the given Encryption and builds a Claim from its JSON fields.
 */
package one.credify.sdk.core.util

import one.credify.crypto.Encryption
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.ValueType
import org.json.JSONObject

object CryptoUtils {
    /**
     * Each value decrypts to {scope_name, claim_value, claim_value_type}; the key is the claim name.
     */
    fun decryptClaim(encryptedClaims: Map<String, String>, encryption: Encryption): List<Claim> =
        encryptedClaims.map { (name, encrypted) ->
            val json = JSONObject(encryption.decrypt(encrypted))
            // An absent or unknown claim_value_type falls back to TEXT; a missing claim_value or
            // scope_name makes getString throw.
            Claim(name, json.getString("claim_value"),
                ValueType.values().firstOrNull { it.name == json.optString("claim_value_type") } ?: ValueType.TEXT,
                json.getString("scope_name"))
        }
}
