/*
 * Stores a string value in Realm, together with a type label and a verified flag.
 */
package one.credify.storage.entity

import io.realm.RealmObject
import io.realm.annotations.RealmField

open class VerifiedValue(
    @RealmField("value")
open var value: String = "",

    @RealmField("type")
open var type: String = "",

    @RealmField("verified")
open var verified: Boolean = false) : RealmObject()
