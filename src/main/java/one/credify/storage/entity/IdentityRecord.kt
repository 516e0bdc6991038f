package one.credify.storage.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class IdentityRecord(@RealmField(name = "id")
                               @PrimaryKey
                               var id: String = "",

                          @RealmField(name = "category")
                          var category: String = "",

                          @RealmField(name = "source")
                          var source: String = "",

                          @RealmField(name = "hash")
                          var hash: String = "",

                          @RealmField(name = "securing_status")
                          var securingStatus: String = "",

                          @RealmField(name = "names")
                          var names: RealmList<NameRecord> = RealmList(),

                          @RealmField(name = "phones")
                          var phones: RealmList<PhoneRecord> = RealmList(),

                          @RealmField(name = "single_profile_list")
                          var singleProfileList: RealmList<VerifiedValue> = RealmList(),

                          @RealmField(name = "address")
                          var address: AddressRecord? = null,

                          @RealmField(name = "giid")
                          var giid: GiidRecord? = null,

                          @RealmField(name = "is_obsoleted")
                          var isObsoleted: Boolean = false)
    : RealmObject()
