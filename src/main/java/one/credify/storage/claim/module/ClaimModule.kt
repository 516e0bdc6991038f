/*
 * Groups ClaimRecord into its own Realm schema module for configurations that store claims.
 */
package one.credify.storage.claim.module

import io.realm.annotations.RealmModule
import one.credify.storage.claim.ClaimRecord

@RealmModule(classes = [ClaimRecord::class])
class ClaimModule
