/*
 * Part of the server stand-in (see CredifyServer.kt): referrals. Starting one returns a deep link;
 * opening the link completes the referral and notifies the referred Credify account over the
 * websocket. The list filters by status and user (local id), page by page.
 */
package one.credify.server

@Suppress("UNCHECKED_CAST")
object ReferralRoutes : Routes {
    override fun register(server: CredifyServer) = with(server) {
        val offers = seed["offers"] as List<Map<String, Any?>>
        route("POST", "referrals/start") { c ->
            val org = c.principal.organizationId
            val code = c.text("offer_code")
            if (offers.none { it["offerCode"] == code }) throw Fail(404, "offer_not_found")
            val id = store.newId()
            store.table("referrals")[id] = mutableMapOf("id" to id, "status" to "PENDING", "offer_code" to code,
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
            ok(mapOf("referral" to referral))
        }
        route("POST", "referrals/list") { c ->
            c.principal
            val page = (c.body["page"] as? Number)?.toInt() ?: 1
            val limit = (c.body["limit"] as? Number)?.toInt() ?: 50
            val all = store.table("referrals").values.filter {
                (c.body["status"] == null || it["status"] == c.body["status"]) &&
                    (c.body["user_id"] == null || it["local_id"] == c.body["user_id"])
            }
            val list = all.drop((page - 1) * limit).take(limit).map {
                val code = it["offer_code"] as String
                mapOf("id" to it["id"], "status" to it["status"], "offer" to offers.firstOrNull { o -> o["offerCode"] == code })
            }
            ok(mapOf("referral_list" to list, "total" to all.size))
        }
    }
}
