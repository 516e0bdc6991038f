package one.credify.storage.entity

import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * type defaults to the name string of StorageKey.NAME, so records built without a type take that
 * value.
 */
open class NameRecord(@RealmField(name = "first_name") var firstName: String = "",
                      @RealmField(name = "middle_name") var middleName: String = "",
                      @RealmField(name = "last_name") var lastName: String = "",
                      @RealmField(name = "full_name") var fullName: String = "",
                      @RealmField(name = "type") var type: String = StorageKey.NAME.name,
                      @RealmField(name = "verified") var verified: Boolean = false) : RealmObject()
