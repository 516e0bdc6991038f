/*
 * Part of the server stand-in (see CredifyServer.kt): its in-memory state. Handlers run one at a
 * time (the server locks the store around each call).
 */
package one.credify.server

import java.util.UUID

/** Who a token was issued to: an organization (API key) or a user account. */
class Principal(val organizationId: String, val accountId: String? = null)

class Account(val id: String, var password: String?, val keys: MutableMap<String, Any?>) {
    /** JSON-shaped identities ({id, category, source, hash, securing_status, profile, is_obsoleted}). */
    val identities = mutableListOf<MutableMap<String, Any?>>()

    /** Free slots for any area (device tokens, KYC status, …), keyed by name. */
    val data = mutableMapOf<String, Any?>()
}

class Store(server: CredifyServer) {
    val tokens = mutableMapOf<String, Principal>()
    val accounts = mutableMapOf<String, Account>()

    /** API key → organization id, from seed.json "api_keys". */
    @Suppress("UNCHECKED_CAST")
    val apiKeys: Map<String, String> = server.seed["api_keys"] as Map<String, String>

    /** Tables for any area: name → (id → record). */
    private val tables = mutableMapOf<String, MutableMap<String, MutableMap<String, Any?>>>()

    fun table(name: String): MutableMap<String, MutableMap<String, Any?>> = tables.getOrPut(name) { linkedMapOf() }

    fun issueToken(principal: Principal): String = newId().also { tokens[it] = principal }

    fun newId(): String = UUID.randomUUID().toString()

    /** A 6-digit code. */
    fun newCode(): String = (100000 + (Math.random() * 900000).toInt()).toString()
}
