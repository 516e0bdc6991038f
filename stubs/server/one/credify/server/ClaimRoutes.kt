/*
 * Part of the server stand-in (see CredifyServer.kt): claims per user. A host pushes its user's
 * claims (as a host's backend does); the user reads the standard ones encrypted for the user's
 * encryption public key and the custom ones a provider attached; commitments turn what the server
 * verified (phone, email, profile, eKYC) into claims. Also the user's stored key material.
 */
package one.credify.server

import one.credify.crypto.Encryption
import one.credify.server.AccountRoutes.individual

@Suppress("UNCHECKED_CAST")
object ClaimRoutes : Routes {
    private val standard = listOf("openid", "profile", "phone", "email", "address", "finscore", "blockchain_id", "ekyc")

    override fun register(server: CredifyServer) = with(server) {
        route("POST", "claims/push") { c ->
            val org = c.principal.organizationId
            val account = store.accounts[c.text("credify_id")] ?: throw Fail(404, "account_not_found")
            (c.body["claims"] as? List<Map<String, Any?>>).orEmpty().forEach {
                claims(account)[it["claim_name"] as String] = claim(it["scope_name"] as String, it["claim_name"] as String,
                    it["claim_value"].toString(), it["claim_value_type"] as? String ?: "TEXT", org)
            }
            ok(mapOf("count" to claims(account).size))
        }
        route("GET", "claims/encrypted") { c ->
            val key = c.account.keys["encryption_public_key"] as String
            ok(mapOf("claims" to claims(c.account).filterValues { it["scope_name"] in standard }.mapValues {
                Encryption.encrypt(key, toJson(it.value - "provider_id"))
            }))
        }
        route("GET", "claims/custom/{provider}") { c ->
            ok(mapOf("claims" to claims(c.account).values
                .filter { it["scope_name"] !in standard && it["provider_id"] == c.params["provider"] }.map { it - "provider_id" }))
        }
        route("POST", "claims/commitments") { c ->
            val account = c.account
            val profile = individual(account)["profile"] as Map<String, Any?>
            val commitments = c.body["commitments"] as? Map<String, Any?> ?: throw Fail(400, "invalid_request", "commitments is required")
            val made = commitments.keys.flatMap { scope ->
                when (scope) {
                    "phone" -> (profile["phones"] as? List<Map<String, Any?>>).orEmpty().firstOrNull { it["verified"] == true }?.let {
                        listOf(claim(scope, "phone_number", "+" + (it["country_code"] as String).trimStart('+') + it["phone_number"]),
                            claim(scope, "phone_number_verified", "true", "BOOLEAN"))
                    }
                    "email" -> (profile["emails"] as? List<Map<String, Any?>>).orEmpty().firstOrNull { it["verified"] == true }?.let {
                        listOf(claim(scope, "email", it["email"] as String), claim(scope, "email_verified", "true", "BOOLEAN"))
                    }
                    "profile" -> (profile["name"] as? Map<String, Any?>)?.let {
                        listOf(claim(scope, "name", "${it["first_name"]} ${it["last_name"]}"),
                            claim(scope, "profile_verified", (it["verified"] == true).toString(), "BOOLEAN"))
                    }
                    "ekyc" -> (account.data["kyc_status"] as? String)?.let { listOf(claim(scope, "ekyc_status", it)) }
                    else -> null
                } ?: throw Fail(400, "not_verified", "$scope is not verified")
            }
            made.forEach { claims(account)[it["claim_name"] as String] = it.toMutableMap() }
            ok(mapOf("claims" to made.map { it - "provider_id" }))
        }
        route("GET", "accounts/me/keys") { c -> ok(c.account.keys) }
    }

    /** The account's claims: claim name → {scope_name, claim_name, claim_value, claim_value_type, provider_id}. */
    fun claims(account: Account) =
        account.data.getOrPut("claims") { linkedMapOf<String, MutableMap<String, Any?>>() } as MutableMap<String, MutableMap<String, Any?>>

    private fun claim(scope: String, name: String, value: String, type: String = "TEXT", provider: String = "credify") =
        mutableMapOf<String, Any?>("scope_name" to scope, "claim_name" to name, "claim_value" to value,
            "claim_value_type" to type, "provider_id" to provider)
}
