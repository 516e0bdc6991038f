package one.credify.storage.helper

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import one.credify.storage.claim.model.ClaimEntity
import one.credify.storage.claim.module.ClaimModule
import one.credify.storage.entity.model.Entity
import one.credify.storage.entity.module.EntityModule

/**
 * Reads and writes of the stored entity and claims. Each call runs at once on the caller's thread
 * and hands back detached copies, which stay readable after the realm is closed.
 */
object RealmHelper {

    private const val REALM_NAME = "credify.realm"

    val entityHelper = EntityHelper()
    val claimHelper = ClaimHelper()

    /** The Realm set-up the SDK's start makes: the default realm holds the entity and the claims. */
    fun init(context: Context) {
        Realm.init(context)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .name(REALM_NAME)
                .modules(EntityModule(), ClaimModule())
                .build()
        )
    }

    class EntityHelper {
        /** The entity with this id, or null. */
        fun findById(realm: Realm, id: String, onResult: (Entity?) -> Unit) {
            onResult(realm.where(Entity::class.java).equalTo("id", id).findFirst()?.let { realm.copyFromRealm(it) })
        }

        /** Stores the entity with its identities, replacing the one with the same id. */
        fun createOrUpdate(realm: Realm, entity: Entity, onResult: (Entity) -> Unit) {
            lateinit var stored: Entity
            realm.executeTransaction { stored = it.copyFromRealm(it.copyToRealmOrUpdate(entity)) }
            onResult(stored)
        }
    }

    class ClaimHelper {
        /** Every stored claim (an empty list when there are none). */
        fun fetchAll(realm: Realm, onResult: (List<ClaimEntity>) -> Unit) {
            onResult(realm.copyFromRealm(realm.where(ClaimEntity::class.java).findAll()))
        }

        /** Stores the claims, replacing those with the same claim names. */
        fun createOrUpdate(realm: Realm, list: List<ClaimEntity>, onResult: (List<ClaimEntity>) -> Unit) {
            lateinit var stored: List<ClaimEntity>
            realm.executeTransaction { stored = it.copyFromRealm(it.copyToRealmOrUpdate(list)) }
            onResult(stored)
        }
    }
}
