/*
 * Part of the server stand-in (see CredifyServer.kt): the offers of seed.json ("offers", in the
 * SDK's Offer shape) for a user, their evaluation from the scopes shared (level k of a campaign
 * needs the first k requested scopes; the consumer's own scopes count as shared), and redemption,
 * which checks the user's signature and records an approval.
 */
package one.credify.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import one.credify.crypto.Signing
import one.credify.server.ClaimRoutes.claims

@Suppress("UNCHECKED_CAST")
object OfferRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        val offers = seed["offers"] as List<Map<String, Any?>>

        route("POST", "offers") { c ->
            c.principal
            val account = ((c.body["credify_id"] as? String)?.let { store.accounts[it] }) ?: findByPhone(c.body)
            val shared = account?.let { claims(it).values.map { claim -> claim["scope_name"] as String } }.orEmpty()
            ok(mapOf("offers" to offers.map { offer(it, shared) }, "credify_id" to account?.id))
        }
        route("POST", "offers/{id}/evaluate") { c ->
            c.principal
            ok(evaluation(find(offers, c), c.body["scopes"] as? List<String> ?: emptyList()))
        }
        route("POST", "offers/{id}/redeem") { c ->
            val account = c.account
            val offer = find(offers, c)
            val scopes = c.body["scopes"] as? List<String> ?: emptyList()
            val message = "${offer["id"]}:${c.text("entity_id")}:${scopes.sorted().joinToString(",")}"
            if (c.text("entity_id") != account.id ||
                !Signing.verify(account.keys["signing_public_key"] as String, message, c.text("signature")))
                throw Fail(401, "invalid_signature")
            val rank = evaluation(offer, scopes)["rank"] as Int
            if (rank == 0) throw Fail(400, "not_enough_scopes")
            val campaign = offer["campaign"] as Map<String, Any?>
            val approval = mapOf("id" to store.newId(), "clientId" to (campaign["consumer"] as Map<String, Any?>)["id"],
                "entityId" to account.id, "appliedAt" to now(), "offerLevel" to rank, "offerId" to offer["id"])
            store.table("approvals")[approval["id"] as String] = approval.toMutableMap()
            val redirect = if (campaign["extraSteps"] == true) "${baseUrl}offers/${offer["id"]}/extra-step?approval=${approval["id"]}" else null
            ok(mapOf("approval" to approval, "redirect_url" to redirect))
        }
    }

    private fun find(offers: List<Map<String, Any?>>, c: Call) =
        offers.firstOrNull { it["id"] == c.params["id"] } ?: throw Fail(404, "offer_not_found")

    private fun CredifyServer.findByPhone(body: Map<String, Any?>): Account? {
        val number = body["phone_number"] ?: return null
        val code = (body["country_code"] as? String)?.trimStart('+')
        return store.accounts.values.firstOrNull { a ->
            val profile = AccountRoutes.individual(a)["profile"] as Map<String, Any?>
            (profile["phones"] as? List<Map<String, Any?>>).orEmpty()
                .any { it["phone_number"] == number && (it["country_code"] as? String)?.trimStart('+') == code }
        }
    }

    private fun requested(offer: Map<String, Any?>) = (offer["evaluationResult"] as Map<String, Any?>)["requestedScopes"] as List<String>

    private fun evaluation(offer: Map<String, Any?>, scopes: List<String>): Map<String, Any?> {
        val campaign = offer["campaign"] as Map<String, Any?>
        val shared = scopes + ((campaign["consumer"] as Map<String, Any?>)["scopeNameList"] as List<String>)
        val requested = requested(offer)
        val top = minOf((campaign["levels"] as List<*>).size, requested.size)
        val rank = (top downTo 0).first { shared.containsAll(requested.take(it)) }
        return mapOf("rank" to rank, "usedScopes" to requested.filter { it in scopes }, "requestedScopes" to requested)
    }

    /** The offer as a user sees it: evaluated for the user's scopes, with a condition per requested scope if it has none. */
    private fun offer(offer: Map<String, Any?>, shared: List<String>): Map<String, Any?> {
        val conditions = (offer["conditionList"] as? List<*>).orEmpty().ifEmpty {
            requested(offer).map { scope ->
                val offerScope = mapOf("id" to "scope-$scope", "name" to scope, "displayName" to scope, "price" to 0.0,
                    "isOneTimeCharge" to false, "unit" to "", "claims" to emptyList<Any>())
                mapOf("kind" to "CONTAIN", "claim" to mapOf("id" to "claim-$scope", "scopeId" to "scope-$scope",
                    "mainClaimId" to "claim-$scope", "name" to scope, "displayName" to scope, "valueType" to "TEXT",
                    "isActive" to true, "scope" to offerScope))
            }
        }
        return offer + mapOf("evaluationResult" to evaluation(offer, shared), "conditionList" to conditions)
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
