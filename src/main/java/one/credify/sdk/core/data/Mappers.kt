/*
 * Turns loosely typed maps, as parsed from JSON, into the sdk's Claim, Entity and Identity, and
 * builds maps from Claim and Identity for sending. Required keys are read with plain casts, so a
 * missing key throws NullPointerException and a wrongly typed one throws ClassCastException.
 * Optional parts use safe casts and fall back to null, empty lists or fallback enum constants.
 */
package one.credify.sdk.core.data

import one.credify.sdk.core.model.Category
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.DOB
import one.credify.sdk.core.model.Email
import one.credify.sdk.core.model.Entity
import one.credify.sdk.core.model.GIID
import one.credify.sdk.core.model.GIIDType
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Location
import one.credify.sdk.core.model.Name
import one.credify.sdk.core.model.Nationality
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.Profile
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.core.model.Source
import one.credify.sdk.core.model.ValueType

/*
 * The sdk models from the server's snake_case JSON values, and back.
 */

internal fun claimOf(map: Map<*, *>) = Claim(
    map["claim_name"] as String,
    map["claim_value"].toString(),
    ValueType.values().firstOrNull { it.name == map["claim_value_type"] } ?: ValueType.TEXT,
    map["scope_name"] as String
)

/**
 * A value that is not a list gives an empty list. claimOf stringifies claim_value, so a JSON
 * number 5 that Moshi reads as 5.0 becomes "5.0", and an unknown value type becomes TEXT.
 */
internal fun claimsOf(value: Any?): List<Claim> = (value as? List<*>).orEmpty().map { claimOf(it as Map<*, *>) }

/**
 * Mirrors claimOf: the value type goes out by its constant name, which claimOf matches exactly on
 * the way back.
 */
internal fun claimJson(claim: Claim) = mapOf(
    "claim_name" to claim.claimName, "claim_value" to claim.claimValue,
    "claim_value_type" to claim.claimValueType.name, "scope_name" to claim.scopeName
)

/**
 * The invitation and recovery codes may be null, and a missing identities key gives an empty list.
 */
internal fun entityOf(map: Map<*, *>) = Entity(
    map["id"] as String, map["invitation_code"] as String?, map["recovery_code"] as String?,
    (map["identities"] as? List<*>).orEmpty().map { identityOf(it as Map<*, *>) }
)

/**
 * Unknown enum names take the fallback constants, so an identity of a newer server still reads.
 */
internal fun identityOf(map: Map<*, *>): Identity {
    // A missing profile yields a Profile with null parts and empty phone and email lists.
    val profile = map["profile"] as? Map<*, *> ?: emptyMap<String, Any?>()
    fun part(key: String) = profile[key] as? Map<*, *>
    fun list(key: String) = (profile[key] as? List<*>).orEmpty().map { it as Map<*, *> }
    // Only a JSON true counts. A missing value, null, or the string "true" all read as false.
    fun Map<*, *>.verified() = this["verified"] == true
    // first_name and last_name must be present, while middle_name and name may be null.
    fun name(it: Map<*, *>) = Name(it["first_name"] as String, it["last_name"] as String,
        it["middle_name"] as String?, it["name"] as String?, it.verified())
    // Enum names must match exactly, so a name differing only in case gets the fallback. The
    // securing status goes through SecuringStatus.fromString and becomes ATTACHED when that
    // returns null.
    return Identity(
        id = map["id"] as String,
        category = Category.values().firstOrNull { it.name == map["category"] } ?: Category.UNKNOWN_CATEGORY,
        source = Source.values().firstOrNull { it.name == map["source"] } ?: Source.UNKNOWN_SOURCE,
        hash = map["hash"] as? String ?: "",
        securingStatus = SecuringStatus.fromString(map["securing_status"] as? String) ?: SecuringStatus.ATTACHED,
        profile = Profile(
            part("name")?.let { name(it) },
            part("local_name")?.let { name(it) },
            list("phones").map { Phone(it["phone_number"] as String, it["country_code"] as String, it.verified()) }.toMutableList(),
            list("emails").map { Email(it["email"] as String, it.verified()) }.toMutableList(),
            part("dob")?.let { DOB(it["date"] as String, it.verified()) },
            part("address")?.let {
                // The arguments are passed in this order: country, province, city, address,
                // postal_code. Each may be null, and no verified flag is read.
                Location(it["country"] as String?, it["province"] as String?, it["city"] as String?,
                    it["address"] as String?, it["postal_code"] as String?)
            },
            part("nationality")?.let { Nationality(it["country"] as String, it.verified()) },
            part("giid")?.let {
                // giid_type becomes NATIONAL_ID when it is absent or does not name a constant.
                GIID(it["value"] as String?, it["country"] as String?, it["issue_date"] as String?, it["expiration_date"] as String?,
                    GIIDType.values().firstOrNull { t -> t.name == it["giid_type"] } ?: GIIDType.NATIONAL_ID, it.verified())
            }
        ),
        isObsoleted = map["is_obsoleted"] == true
    )
}

/**
 * Reverses identityOf for sending. Absent profile parts are written as null values rather than
 * dropped, enums go out by name, and the address is written without a verified key.
 */
internal fun identityJson(identity: Identity): Map<String, Any?> {
    val profile = identity.profile
    fun name(it: Name) = mapOf("first_name" to it.firstName, "last_name" to it.lastName, "middle_name" to it.middleName,
        "name" to it.name, "verified" to it.verified)
    return mapOf(
        "id" to identity.id, "category" to identity.category.name, "source" to identity.source.name, "hash" to identity.hash,
        "securing_status" to identity.securingStatus.name, "is_obsoleted" to identity.isObsoleted,
        "profile" to mapOf(
            "name" to profile.name?.let { name(it) }, "local_name" to profile.localName?.let { name(it) },
            "phones" to profile.phones.map { mapOf("phone_number" to it.phoneNumber, "country_code" to it.countryCode, "verified" to it.verified) },
            "emails" to profile.emails.map { mapOf("email" to it.email, "verified" to it.verified) },
            "dob" to profile.dob?.let { mapOf("date" to it.date, "verified" to it.verified) },
            "address" to profile.address?.let {
                mapOf("country" to it.country, "province" to it.province, "city" to it.city, "address" to it.address, "postal_code" to it.postalCode)
            },
            "nationality" to profile.nationality?.let { mapOf("country" to it.nationality, "verified" to it.verified) },
            "giid" to profile.giid?.let {
                mapOf("value" to it.value, "country" to it.country, "issue_date" to it.issueDate,
                    "expiration_date" to it.expirationDate, "giid_type" to it.giidType.name, "verified" to it.verified)
            }
        )
    )
}
