package one.credify.storage.entity

import io.realm.RealmObject
import io.realm.r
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
                      @RealmField(name = "verified") var verified: Boolean = false) : RealmObject(), r {
    // The accessors the proxy reads and writes the columns through.
    override fun f() = firstName
    override fun c(value: String) { firstName = value }
    override fun d() = middleName
    override fun d(value: String) { middleName = value }
    override fun c() = lastName
    override fun e(value: String) { lastName = value }
    override fun e() = fullName
    override fun f(value: String) { fullName = value }
    override fun b() = type
    override fun b(value: String) { type = value }
    override fun a() = verified
    override fun a(value: Boolean) { verified = value }
}
