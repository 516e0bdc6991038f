/*
 * Realm-stored phone number with a country code and a verified flag, read through
 * PhoneEntityInterface. IdentityRecord keeps a list of these.
 */
package one.credify.storage.entity

import io.realm.PhoneEntityInterface
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * The country code and number are separate strings with no format check.
 */
open class PhoneRecord(@RealmField(name = "country_code") override var countryCode: String = "",
                       @RealmField(name = "phone_number") override var phoneNumber: String = "",
                       @RealmField(name = "verified") override var verified: Boolean = false)
    : RealmObject(), PhoneEntityInterface
