/*
 * Realm-stored account keyed by id, holding optional invitation and recovery codes and a linked
 * list of IdentityRecord rows.
 */
package one.credify.storage.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

/**
 * Unlike most string fields in these records, the two codes are nullable, so readers must handle
 * null. The identities field defaults to an empty list.
 */
open class AccountRecord(@RealmField(name = "id")
                              @PrimaryKey open var id: String = "",
                         @RealmField(name = "invitation_code") open var invitationCode: String? = null,
                         @RealmField(name = "recovery_code") open var recoveryCode: String? = null,
                         @RealmField(name = "identities") open var identities: RealmList<IdentityRecord> = RealmList())
    : RealmObject()
