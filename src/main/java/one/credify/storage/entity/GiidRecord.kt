package one.credify.storage.entity

import io.realm.NameEntityAccessor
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
                      override var isVerified: Boolean = false)
    : RealmObject(), NameEntityAccessor {
    // The proxy reads and writes the other columns through these crossed accessors.
    override fun getFirstName() = value
    override fun setFullName(str: String) { value = str }
    override fun getMiddleName() = country
    override fun setMiddleName(str: String) { country = str }
    override fun getLastName() = issueDate
    override fun setFirstName(str: String) { issueDate = str }
    override fun getFullName() = expirationDate
    override fun setLastName(str: String) { expirationDate = str }
    override fun getType() = giidType
    override fun setType(str: String) { giidType = str }
}
