/*
 * Part of the server stand-in (see CredifyServer.kt): a new phone number gets a generated code
 * (readable in CredifyServer.codes), and only that code verifies it.
 */
package one.credify.server

import one.credify.server.AccountRoutes.individual

@Suppress("UNCHECKED_CAST")
object PhoneRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        route("POST", "phone") { c ->
            c.account.data["pending_phone"] = mapOf("phone_number" to c.text("phone_number"), "country_code" to c.text("country_code"))
            sendCode(c)
        }
        route("POST", "phone/resend") { c ->
            // the profile's own number while it is unverified takes a code as well
            if (((individual(c.account)["profile"] as Map<String, Any?>)["phones"] as? List<Map<String, Any?>>).orEmpty().any {
                    it["verified"] != true && it["phone_number"] == c.text("phone_number") && it["country_code"] == c.text("country_code") })
                c.account.data["pending_phone"] = mapOf("phone_number" to c.text("phone_number"), "country_code" to c.text("country_code"))
            val pending = c.account.data["pending_phone"] as? Map<String, Any?>
            if (pending == null || pending["phone_number"] != c.text("phone_number") || pending["country_code"] != c.text("country_code"))
                throw Fail(400, "no_pending_phone")
            sendCode(c)
        }
        route("POST", "phone/verify") { c ->
            val account = c.account
            val pending = account.data["pending_phone"] as? Map<String, Any?>
            if (pending == null || pending["phone_number"] != c.text("phone_number") || pending["country_code"] != c.text("country_code")
                || account.data["phone_code"] != c.text("code")) throw Fail(400, "invalid_code")
            account.data.remove("pending_phone")
            account.data.remove("phone_code")
            val identity = individual(account)
            (identity["profile"] as MutableMap<String, Any?>)["phones"] = listOf(pending + ("verified" to true))
            notify(account.id, "Your phone number ${pending["phone_number"]} is verified", "phone_verified")
            ok(mapOf("identity" to identity))
        }
    }

    private fun CredifyServer.sendCode(c: Call): okhttp3.mockwebserver.MockResponse {
        val code = store.newCode()
        c.account.data["phone_code"] = code
        codes[phoneKey(c.text("country_code"), c.text("phone_number"))] = code
        return ok()
    }

    /** The key of CredifyServer.codes for a phone: "+" country code and number, e.g. "+84912345678". */
    fun phoneKey(countryCode: String, phoneNumber: String) = "+" + countryCode.trimStart('+') + phoneNumber
}
