/*
 * Realm-stored name parts plus a full name, a type and a verified flag, read through
 * NameEntityAccessor. IdentityRecord keeps a list of these.
 */
package one.credify.storage.entity

import io.realm.NameEntityAccessor
import io.realm.RealmObject
import io.realm.annotations.RealmField

/**
 * Unlike the other strings, which default to empty, type defaults to the name of StorageKey.NAME.
 * fullName is stored on its own and is not built from the parts here.
 */
open class NameRecord(@RealmField(name = "first_name") override var firstName: String = "",
                      @RealmField(name = "middle_name") override var middleName: String = "",
                      @RealmField(name = "last_name") override var lastName: String = "",
                      @RealmField(name = "full_name") override var fullName: String = "",
                      @RealmField(name = "type") override var type: String = StorageKey.NAME.name,
                      @RealmField(name = "verified") override var verified: Boolean = false) : RealmObject(), NameEntityAccessor
