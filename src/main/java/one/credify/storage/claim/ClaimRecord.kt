/*
 * Realm-stored claim whose four string fields map to snake_case columns through @RealmField and
 * are exposed through ClaimEntityAccessor.
 */
package one.credify.storage.claim

import io.realm.ClaimEntityAccessor
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * Because claimName is the primary key, it must be unique among stored claims. Each parameter has
 * a default so Realm can build an instance without arguments.
 */
open class ClaimRecord(
        @PrimaryKey @RealmField("claim_name") override var claimName: String = "",
        @RealmField("claim_value") override var claimValue: String = "",
        @RealmField("claim_value_type") override var claimValueType: String = "",
        @RealmField("scope_name") override var scopeName: String = "") : RealmObject(), ClaimEntityAccessor
