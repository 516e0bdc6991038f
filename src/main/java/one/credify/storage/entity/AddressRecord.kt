package one.credify.storage.entity

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class AddressRecord(
        @RealmField(name = "postal_code") var postalCode: String = "",
        @RealmField(name = "country") var country: String = "",
        @RealmField(name = "province") var province: String = "",
        @RealmField(name = "city") var city: String = "",
        @RealmField(name = "address_line") var addressLine: String = "",
        @RealmField(name = "verified") var isVerified: Boolean = false

) : RealmObject()
