/*
 * Realm-stored giid with a value, country, type, issue and expiration dates, and a verified flag,
 * exposed through GiidEntityAccessor.
 */
package one.credify.storage.entity

import io.realm.GiidEntityAccessor
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Dates are kept as plain strings, so nothing here checks their format or that issue comes before
 * expiration. IdentityRecord links at most one of these through giid.
 */
open class GiidRecord(@RealmField(name = "value") override var value: String = "",
                      @RealmField(name = "country") override var country: String = "",
                      @RealmField(name = "issue_date") override var issueDate: String = "",
                      @RealmField(name = "expiration_date") override var expirationDate: String = "",
                      @RealmField(name = "giid_type") override var giidType: String = "",
                      @RealmField(name = "verified")
                      override var isVerified: Boolean = false)
    : RealmObject(), GiidEntityAccessor
