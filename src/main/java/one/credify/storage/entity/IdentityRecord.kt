/*
 * Realm-stored identity, keyed by id, that ties the other storage records together. It holds lists
 * of NameRecord, PhoneRecord and VerifiedValue rows, plus at most one AddressRecord and one
 * GiidRecord. AccountRecord links to identities through its identities list. Category, source,
 * hash and securing status are free strings that nothing here checks.
 */
package one.credify.storage.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class IdentityRecord(@RealmField(name = "id")
                               @PrimaryKey
                               open var id: String = "",

                          @RealmField(name = "category")
                          open var category: String = "",

                          @RealmField(name = "source")
                          open var source: String = "",

                          @RealmField(name = "hash")
                          open var hash: String = "",

                          @RealmField(name = "securing_status")
                          open var securingStatus: String = "",

                          @RealmField(name = "names")
                          open var names: RealmList<NameRecord> = RealmList(),

                          @RealmField(name = "phones")
                          open var phones: RealmList<PhoneRecord> = RealmList(),

                          @RealmField(name = "single_profile_list")
                          open var singleProfileList: RealmList<VerifiedValue> = RealmList(),

                          @RealmField(name = "address")
                          open var address: AddressRecord? = null,

                          @RealmField(name = "giid")
                          open var giid: GiidRecord? = null,

                          @RealmField(name = "is_obsoleted")
                          open var isObsoleted: Boolean = false)
    : RealmObject()
