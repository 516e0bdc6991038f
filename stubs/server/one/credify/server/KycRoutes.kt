/*
 * Part of the server stand-in (see CredifyServer.kt): eKYC from the three VNPT results. The status
 * comes from the results (message IDG-00000000, face compare "MATCH", liveness "success", the ID
 * number not used by another account); on success the user's identity gets the verified profile
 * read from the uploaded card, its GIID type from the card's type.
 */
package one.credify.server

import one.credify.server.AccountRoutes.individual

@Suppress("UNCHECKED_CAST")
object KycRoutes : Routes {
    /** The VNPT card type read from the upload, as a GIID type. */
    private val giidTypes = mapOf("PASSPORT" to "PASSPORT", "DRIVER_LICENSE" to "DRIVING_LICENSE", "IDENTITY_CARD" to "NATIONAL_ID")

    override fun register(server: CredifyServer) = with(server) {
        route("POST", "kyc/vnpt") { c ->
            val account = c.account
            val (info, compare, liveness) = listOf("info_result", "compare_result", "liveness_card_front_result")
                .map { fromJson(c.text(it)) as? Map<String, Any?> ?: emptyMap() }
            val card = info["object"] as? Map<String, Any?> ?: emptyMap()
            val idNumber = card["id"] as? String
            val status = when {
                listOf(info, compare, liveness).any { it["message"] != "IDG-00000000" } -> "FAILED"
                idNumber.isNullOrBlank() || (card["name"] as? String).isNullOrBlank() -> "INVALID_DOCUMENT"
                (compare["object"] as? Map<String, Any?>)?.get("msg") != "MATCH" -> "WRONG_IDENTITY"
                (liveness["object"] as? Map<String, Any?>)?.get("liveness") != "success" -> "FAILED"
                store.accounts.values.any { it !== account && it.data["kyc_id"] == idNumber } -> "ALREADY_USED"
                else -> "SUCCEEDED"
            }
            account.data["kyc_status"] = status
            if (status != "SUCCEEDED") return@route ok(mapOf("status" to status, "identity_list" to emptyList<Any>()))
            account.data["kyc_id"] = idNumber
            val identity = individual(account)
            val profile = identity["profile"] as MutableMap<String, Any?>
            val names = (card["name"] as String).trim().split(Regex("\\s+"))
            profile["name"] = mapOf("first_name" to names.last(), "last_name" to names.first(),
                "middle_name" to names.drop(1).dropLast(1).joinToString(" ").ifEmpty { null }, "name" to card["name"], "verified" to true)
            (card["birth_day"] as? String)?.let { profile["dob"] = mapOf("date" to it, "verified" to true) }
            (card["recent_location"] as? String)?.let {
                profile["address"] = mapOf("country" to "VN", "address" to it, "verified" to true)
            }
            (card["nationality"] as? String)?.let { profile["nationality"] = mapOf("country" to it, "verified" to true) }
            profile["giid"] = mapOf("value" to idNumber, "country" to "VN", "issue_date" to card["issue_date"],
                "expiration_date" to card["valid_date"], "giid_type" to giidTypes[card["card_type"]], "verified" to true)
            ok(mapOf("status" to status, "identity_list" to listOf(identity)))
        }
    }
}
