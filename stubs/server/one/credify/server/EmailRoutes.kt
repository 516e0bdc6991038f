/*
 * Part of the server stand-in (see CredifyServer.kt): a new email address gets a generated code
 * (readable in CredifyServer.codes under the address), and only that code verifies it.
 */
package one.credify.server

import one.credify.server.AccountRoutes.individual

@Suppress("UNCHECKED_CAST")
object EmailRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        route("POST", "email") { c ->
            c.account.data["pending_email"] = c.text("email")
            sendCode(c)
        }
        route("POST", "email/resend") { c ->
            // the profile's own address while it is unverified takes a code as well
            if (((individual(c.account)["profile"] as Map<String, Any?>)["emails"] as? List<Map<String, Any?>>).orEmpty()
                    .any { it["verified"] != true && it["email"] == c.text("email") }) c.account.data["pending_email"] = c.text("email")
            if (c.account.data["pending_email"] != c.text("email")) throw Fail(400, "no_pending_email")
            sendCode(c)
        }
        route("POST", "email/verify") { c ->
            val account = c.account
            if (account.data["pending_email"] != c.text("email") || account.data["email_code"] != c.text("code"))
                throw Fail(400, "invalid_code")
            account.data.remove("pending_email")
            account.data.remove("email_code")
            val identity = individual(account)
            (identity["profile"] as MutableMap<String, Any?>)["emails"] = listOf(mapOf("email" to c.text("email"), "verified" to true))
            ok(mapOf("identity" to identity))
        }
    }

    private fun CredifyServer.sendCode(c: Call): okhttp3.mockwebserver.MockResponse {
        val code = store.newCode()
        c.account.data["email_code"] = code
        codes[c.text("email")] = code
        return ok()
    }
}
