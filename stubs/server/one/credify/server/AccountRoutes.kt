/*
 * Part of the server stand-in (see CredifyServer.kt): API-key tokens, accounts with password and
 * key material, login (by password or by signature), profile and identities, device tokens,
 * account deletion, and the websocket upgrade.
 */
package one.credify.server

import one.credify.crypto.Encryption
import one.credify.crypto.Signing

@Suppress("UNCHECKED_CAST")
object AccountRoutes : Routes {
    private val KEYS = listOf("encryption_public_key", "encryption_secret", "signing_public_key", "signing_secret")

    override fun register(server: CredifyServer) = with(server) {
        route("POST", "auth/api-key") { c ->
            val org = c.header("X-API-KEY")?.let { store.apiKeys[it] } ?: throw Fail(401, "invalid_api_key")
            token(Principal(org))
        }
        route("POST", "auth/login") { c ->
            val account = findAccount(c.body) ?: throw Fail(404, "account_not_found")
            if (account.password == null || c.body["hash_password"] != account.password) throw Fail(401, "wrong_password")
            token(Principal(organizationOf(c), account.id))
        }
        route("POST", "auth/login/signature") { c ->
            // "<entity id>.<time in ms>.<signature of '<entity id>.<time in ms>'>", signed with the account's key
            val parts = c.header("Signature").orEmpty().split('.')
            val account = parts.takeIf { it.size == 3 }?.let { store.accounts[it[0]] }
            val key = account?.keys?.get("signing_public_key") as? String
            val fresh = Math.abs(System.currentTimeMillis() - (parts.getOrNull(1)?.toLongOrNull() ?: 0)) < 300_000
            if (key == null || !fresh || !Signing.verify(key, "${parts[0]}.${parts[1]}", parts[2])) throw Fail(401, "invalid_signature")
            token(Principal(organizationOf(c), account.id))
        }
        route("GET", "auth/token") { c -> token(Principal(c.principal.organizationId, c.account.id)) }
        route("POST", "accounts") { c ->
            c.principal
            val keys = KEYS.associateWith { c.body[it] }.filterValues { it != null }
            ok(entity(newAccount(null, keys, c.body["profile"] as? Map<String, Any?> ?: emptyMap())))
        }
        route("POST", "accounts/password") { c ->
            c.principal
            val keys = KEYS.associateWith { c.text(it) }
            val account = newAccount(c.text("password"), keys, c.body["profile"] as? Map<String, Any?> ?: emptyMap())
            ok(mapOf("data" to mapOf("id" to account.id)))
        }
        route("GET", "accounts/me") { c -> ok(entity(c.account)) }
        route("GET", "accounts/me/identities/encrypted") { c ->
            val key = c.account.keys["encryption_public_key"] as? String ?: throw Fail(400, "no_encryption_key")
            val identities = c.account.identities.map { identity ->
                val profile = (identity["profile"] as Map<String, Any?>).toMutableMap()
                listOf("name", "local_name").forEach { n ->
                    (profile[n] as? Map<String, Any?>)?.let { name ->
                        profile[n] = name.mapValues { (k, v) -> if (k != "verified" && v is String) Encryption.encrypt(key, v) else v }
                    }
                }
                identity + ("profile" to profile)
            }
            ok(entity(c.account) + ("identities" to identities))
        }
        route("DELETE", "accounts/me") { c ->
            val id = c.account.id
            store.accounts.remove(id)
            store.tokens.values.removeAll { it.accountId == id }
            ok()
        }
        route("POST", "accounts/password/register") { c ->
            val account = c.account
            account.password = c.text("password")
            account.keys["encryption_secret"] = c.text("encryption_secret")
            account.keys["signing_secret"] = c.text("signing_secret")
            account.keys["encryption_public_key"] = c.text("encryption_public")
            ok()
        }
        route("PUT", "accounts/password") { c ->
            val account = c.account
            if (account.password == null || c.body["current_password"] != account.password) throw Fail(401, "wrong_password")
            account.password = c.text("new_password")
            account.keys["encryption_secret"] = c.text("encryption_secret")
            account.keys["signing_secret"] = c.text("signing_secret")
            ok()
        }
        route("PUT", "identities/profile") { c ->
            val identity = individual(c.account)
            val profile = identity["profile"] as MutableMap<String, Any?>
            c.body.filterValues { it != null }.forEach { (k, v) -> profile[k] = v }
            ok(mapOf("identity" to identity))
        }
        route("POST", "identities/oauth") { c ->
            val token = c.body["access_token"] ?: c.body["authorization_code"] ?: c.body["jwt"] ?: throw Fail(400, "invalid_request")
            val identity = identity(c.text("source"), "OAUTH", mutableMapOf())
            identity["hash"] = token.hashCode().toString(16)
            c.account.identities.removeAll { it["source"] == identity["source"] }
            c.account.identities.add(identity)
            ok(mapOf("identity" to identity))
        }
        route("POST", "identities/oauth/detach") { c ->
            val source = c.text("source")
            if (c.account.identities.none { it["source"] == source }) throw Fail(404, "identity_not_found")
            val tx = store.newId()
            store.table("detach_tx")[tx] = mutableMapOf("account_id" to c.account.id, "source" to source)
            ok(mapOf("tx" to tx))
        }
        route("POST", "identities/oauth/detach/execute") { c ->
            val tx = store.table("detach_tx")[c.text("tx")]
            if (tx == null || tx["account_id"] != c.account.id) throw Fail(400, "invalid_tx")
            store.table("detach_tx").remove(c.text("tx"))
            c.account.identities.removeAll { it["source"] == tx["source"] }
            ok()
        }
        route("POST", "identities/pending") { c ->
            // The user's own PENDING identity is attached by the user's signature of "entityId:identityId".
            c.account.identities.firstOrNull { it["id"] == c.text("record_id") && it["securing_status"] == "PENDING" }?.let {
                if (!Signing.verify(c.account.keys["signing_public_key"] as String, "${c.account.id}:${it["id"]}", c.text("accept_token")))
                    throw Fail(401, "invalid_signature")
                it["securing_status"] = "ATTACHING"
                return@route ok()
            }
            val pending = store.table("pending_identities")[c.text("record_id")]
            if (pending == null || pending["account_id"] != c.account.id || pending["accept_token"] != c.text("accept_token"))
                throw Fail(400, "invalid_record")
            store.table("pending_identities").remove(c.text("record_id"))
            c.account.identities.add(pending["identity"] as MutableMap<String, Any?>)
            notify(c.account.id, "A new identity was added to your account", "identity_added")
            ok()
        }
        route("POST", "devices") { c ->
            c.account.data["device_token"] = c.text("token")
            c.account.data["platform"] = c.body["platform"]
            ok()
        }
        route("GET", "ws") { c -> upgrade(c.account.id) }
    }

    private fun CredifyServer.token(principal: Principal) = ok(mapOf("access_token" to store.issueToken(principal)))

    /** The account a login names: by entity/credify id, by a phone, or by an email of its profile. */
    private fun CredifyServer.findAccount(body: Map<String, Any?>): Account? {
        (body["entity_id"] ?: body["credify_id"])?.let { return store.accounts[it] }
        val phone = body["phone"] as? Map<String, Any?>
        val email = body["email"] as? String
        return store.accounts.values.firstOrNull { a ->
            val profile = individual(a)["profile"] as Map<String, Any?>
            (phone != null && (profile["phones"] as? List<Map<String, Any?>>).orEmpty().any {
                it["phone_number"] == phone["phone_number"] && it["country_code"] == phone["country_code"]
            }) || (email != null && (profile["emails"] as? List<Map<String, Any?>>).orEmpty().any { it["email"] == email })
        }
    }

    private fun organizationOf(c: Call): String =
        c.header("Authorization")?.removePrefix("Bearer ")?.let { c.server.store.tokens[it]?.organizationId } ?: ""

    fun CredifyServer.newAccount(password: String?, keys: Map<String, Any?>, profile: Map<String, Any?>): Account {
        val account = Account(store.newId(), password, keys.toMutableMap())
        account.identities.add(identity("CREDIFY_INDIVIDUAL", "DID", profile.toMutableMap()))
        store.accounts[account.id] = account
        return account
    }

    fun CredifyServer.identity(source: String, category: String, profile: MutableMap<String, Any?>): MutableMap<String, Any?> =
        mutableMapOf("id" to store.newId(), "category" to category, "source" to source, "hash" to store.newId(),
            "securing_status" to "ATTACHED", "profile" to profile, "is_obsoleted" to false)

    /** A record the user accepts later with updatePendingIdentity(record_id, accept_token). */
    fun CredifyServer.addPendingIdentity(accountId: String, identity: Map<String, Any?>): Pair<String, String> {
        val recordId = store.newId()
        val acceptToken = store.newId()
        store.table("pending_identities")[recordId] =
            mutableMapOf("account_id" to accountId, "accept_token" to acceptToken, "identity" to identity.toMutableMap())
        return recordId to acceptToken
    }

    /** The account's own (Credify individual) identity. */
    fun individual(account: Account): MutableMap<String, Any?> =
        account.identities.first { it["source"] == "CREDIFY_INDIVIDUAL" }

    fun entity(account: Account): Map<String, Any?> = mapOf("id" to account.id,
        "invitation_code" to account.data["invitation_code"], "recovery_code" to account.data["recovery_code"],
        "identities" to account.identities)
}
