/*
 * Part of the server stand-in (see CredifyServer.kt): referrals. Starting one returns a deep link;
 * opening the link completes the referral and notifies the referred Credify account over the
 * websocket. The list filters by status and user (local id), page by page.
 */
package one.credify.server

object ReferralRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        route("POST", "referrals/start") { c ->
            val org = c.principal.organizationId
            val id = store.newId()
            store.table("referrals")[id] = mutableMapOf("id" to id, "status" to "PENDING", "offer_code" to c.text("offer_code"),
                "local_id" to c.text("local_id"), "credify_id" to c.body["credify_id"], "client_id" to c.body["client_id"],
                "organization_id" to (c.body["organization_id"] ?: org))
            ok(mapOf("deep_link" to "${baseUrl}referrals/$id/complete"))
        }
        route("GET", "referrals/{id}/complete") { c ->
            val referral = store.table("referrals")[c.params["id"]] ?: throw Fail(404, "referral_not_found")
            referral["status"] = "COMPLETED"
            (referral["credify_id"] as? String)?.let {
                notify(it, "Your referral for offer ${referral["offer_code"]} is completed", "referral_completed")
            }
            ok(referral)
        }
        route("POST", "referrals/list") { c ->
            c.principal
            val page = (c.body["page"] as? Number)?.toInt() ?: 1
            val limit = (c.body["limit"] as? Number)?.toInt() ?: 50
            val all = store.table("referrals").values.filter {
                (c.body["status"] == null || it["status"] == c.body["status"]) &&
                    (c.body["local_id"] == null || it["local_id"] == c.body["local_id"])
            }
            val list = all.drop((page - 1) * limit).take(limit).map {
                val code = it["offer_code"] as String
                mapOf("id" to it["id"], "status" to it["status"],
                    "offer" to (store.table("offers")[code] ?: mapOf("id" to code, "offer_code" to code)))
            }
            ok(mapOf("referral_list" to list, "total" to all.size))
        }
    }
}
