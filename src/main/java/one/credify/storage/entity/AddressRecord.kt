/*
 * Realm-stored postal address with a verified flag, read through AddressEntityAccessor.
 * IdentityRecord links at most one of these through its address field.
 */
package one.credify.storage.entity

import io.realm.AddressEntityAccessor
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * No primary key is declared. Each field defaults to an empty string or false, so Realm can create
 * an instance without arguments.
 */
open class AddressRecord(
        @RealmField(name = "postal_code") override var postalCode: String = "",
        @RealmField(name = "country") override var country: String = "",
        @RealmField(name = "province") override var province: String = "",
        @RealmField(name = "city") override var city: String = "",
        @RealmField(name = "address_line") override var addressLine: String = "",
        @RealmField(name = "verified") override var isVerified: Boolean = false

) : RealmObject(), AddressEntityAccessor
