package one.credify.storage.entity

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * The dates are plain strings, so Realm neither parses nor checks them. Their format is whatever
 * the writer stores.
 */
open class GiidRecord(@RealmField(name = "value") var value: String = "",
                      @RealmField(name = "country") var country: String = "",
                      @RealmField(name = "issue_date") var issueDate: String = "",
                      @RealmField(name = "expiration_date") var expirationDate: String = "",
                      @RealmField(name = "giid_type") var giidType: String = "",
                      @RealmField(name = "verified")
                      var isVerified: Boolean = false)
    : RealmObject()
