/*
 * Part of the server stand-in (see CredifyServer.kt): API-key tokens, accounts with password and
 * key material, login, profile and identities, device tokens, account deletion, and the websocket.
 */
package one.credify.server

@Suppress("UNCHECKED_CAST")
object AccountRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        route("POST", "auth/api-key") { c ->
            val org = c.header("X-API-KEY")?.let { store.apiKeys[it] } ?: throw Fail(401, "invalid_api_key")
            ok(mapOf("access_token" to store.issueToken(Principal(org))))
        }
        route("POST", "auth/login") { c ->
            val account = findAccount(c.body) ?: throw Fail(404, "account_not_found")
            if (c.body["hash_password"] != account.password) throw Fail(401, "wrong_password")
            ok(mapOf("access_token" to store.issueToken(Principal(organizationOf(c), account.id))))
        }
        route("GET", "auth/token") { c ->
            val p = c.principal
            ok(mapOf("access_token" to store.issueToken(Principal(p.organizationId, c.account.id))))
        }
        route("POST", "accounts/password") { c ->
            val org = c.principal.organizationId
            val keys = listOf("encryption_public_key", "encryption_secret", "signing_public_key", "signing_secret")
                .associateWith { c.text(it) }
            val account = newAccount(c.text("password"), keys, c.body["profile"] as? Map<String, Any?> ?: emptyMap())
            account.data["organization_id"] = org
            ok(mapOf("id" to account.id))
        }
        route("POST", "provider/{org}/accounts") { c ->
            if (c.params["org"] !in store.apiKeys.values) throw Fail(404, "not_found")
            val keys = c.body.filterKeys { it.startsWith("encryption_") || it.startsWith("signing_") }
            val account = newAccount(c.text("password"), keys, emptyMap())
            account.data["local_id"] = c.text("local_id")
            account.data["organization_id"] = c.params["org"]
            reply(mapOf("id" to account.id, "credify_id" to account.id))
        }
        route("GET", "accounts/me") { c -> ok(entity(c.account)) }
        route("DELETE", "accounts/me") { c ->
            val id = c.account.id
            store.accounts.remove(id)
            store.tokens.values.removeAll { it.accountId == id }
            ok()
        }
        route("POST", "accounts/password/register") { c ->
            val account = c.account
            account.password = c.text("password")
            (account.keys as MutableMap<String, Any?>).putAll(c.body.filterKeys { it.endsWith("_secret") || it == "encryption_public" })
            ok()
        }
        route("PUT", "accounts/password") { c ->
            val account = c.account
            if (c.body["old_password"] != account.password) throw Fail(401, "wrong_password")
            account.password = c.text("new_password")
            ok()
        }
        route("PUT", "identities/profile") { c ->
            val identity = individual(c.account)
            val profile = identity["profile"] as MutableMap<String, Any?>
            c.body.filterValues { it != null }.forEach { (k, v) -> profile[k] = v }
            ok(identity)
        }
        route("POST", "identities/oauth") { c ->
            val identity = identity(c.text("source"), "OAUTH", mutableMapOf())
            identity["hash"] = (c.body["access_token"] ?: c.body["authorization_code"])?.hashCode()?.toString()
            c.account.identities.removeAll { it["source"] == identity["source"] }
            c.account.identities.add(identity)
            ok(identity)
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
            val pending = store.table("pending_identities")[c.text("record_id")]
            if (pending == null || pending["account_id"] != c.account.id || pending["accept_token"] != c.text("accept_token"))
                throw Fail(400, "invalid_record")
            store.table("pending_identities").remove(c.text("record_id"))
            c.account.identities.add(pending["identity"] as MutableMap<String, Any?>)
            ok()
        }
        route("POST", "devices") { c ->
            c.account.data["device_token"] = c.text("token")
            c.account.data["platform"] = c.body["platform"]
            ok()
        }
        route("GET", "ws") { c -> upgrade(c.account.id) }
    }

    /** The account a login names: by entity/credify id, by a verified phone, or by email. */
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

    fun CredifyServer.newAccount(password: String, keys: Map<String, Any?>, profile: Map<String, Any?>): Account {
        val account = Account(store.newId(), password, keys.toMutableMap())
        account.identities.add(identity("CREDIFY_INDIVIDUAL", "INDIVIDUAL", profile.toMutableMap()))
        store.accounts[account.id] = account
        return account
    }

    fun CredifyServer.identity(source: String, category: String, profile: MutableMap<String, Any?>): MutableMap<String, Any?> =
        mutableMapOf("id" to store.newId(), "category" to category, "source" to source, "hash" to null,
            "securing_status" to "SECURED", "profile" to profile, "is_obsoleted" to false)

    /** The account's own (Credify individual) identity. */
    fun individual(account: Account): MutableMap<String, Any?> =
        account.identities.first { it["source"] == "CREDIFY_INDIVIDUAL" }

    fun entity(account: Account): Map<String, Any?> = mapOf("id" to account.id,
        "invitation_code" to account.data["invitation_code"], "recovery_code" to account.data["recovery_code"],
        "identities" to account.identities)
}
