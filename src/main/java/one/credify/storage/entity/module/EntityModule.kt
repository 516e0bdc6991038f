/*
 * Groups seven entity record classes, VerifiedValue among them, into one Realm schema module for
 * configurations that store entity data.
 */
package one.credify.storage.entity.module

import io.realm.annotations.RealmModule
import one.credify.storage.entity.AccountRecord
import one.credify.storage.entity.AddressRecord
import one.credify.storage.entity.GiidRecord
import one.credify.storage.entity.IdentityRecord
import one.credify.storage.entity.NameRecord
import one.credify.storage.entity.PhoneRecord
import one.credify.storage.entity.VerifiedValue

/**
 * A class left out of this list is missing from any Realm that is opened with only this module.
 */
@RealmModule(
    classes = [AccountRecord::class,
        IdentityRecord::class,
        NameRecord::class,
        PhoneRecord::class,
        VerifiedValue::class,
        AddressRecord::class,
        GiidRecord::class]
)
class EntityModule
