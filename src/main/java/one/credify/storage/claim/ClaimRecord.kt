package one.credify.storage.claim

import io.realm.RealmObject
import io.realm.c
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * claimName is the primary key, so each claim name has one record; defaults give Realm a no-arg
 * constructor.
 */
open class ClaimRecord(
        @PrimaryKey @RealmField("claim_name") var claimName: String = "",
        @RealmField("claim_value") var claimValue: String = "",
        @RealmField("claim_value_type") var claimValueType: String = "",
        @RealmField("scope_name") var scopeName: String = "") : RealmObject(), c {
    // The accessors the proxy reads and writes the columns through.
    override fun a() = claimName
    override fun c(value: String) { claimName = value }
    override fun b() = claimValue
    override fun b(value: String) { claimValue = value }
    override fun c() = claimValueType
    override fun a(value: String) { claimValueType = value }
    override fun d() = scopeName
    override fun d(value: String) { scopeName = value }
}
