/*
 * Stores and reads entities and claims in the default Realm, and turns each stored object into a
 * model with toModel. Each method opens its own Realm instance and closes it in a finally block,
 * and the conversion happens inside the try, while the instance is still open. The RealmHelper
 * calls hand back stored objects through callbacks. Blocking variants capture them in a local
 * variable, callback variants forward them, and the AsSingle variants wrap the blocking result in
 * Single.just.
 */
package one.credify.core.data.local

import io.reactivex.Single
import io.realm.Realm
import one.credify.core.extensions.toModel
import one.credify.core.model.NewClaimModel
import one.credify.core.newmodel.EntityModel
import one.credify.storage.claim.model.ClaimEntity
import one.credify.storage.entity.model.Entity
import one.credify.storage.helper.RealmHelper
import one.credify.storage.helper.Wrapper

object LocalRepository {

    fun createOrUpdateEntityAsSingle(
        entity: Entity
    ): Single<EntityModel> {
        // A null result, as when the helper never invoked its callback, becomes an error Single
        // carrying IllegalStateException.
        return createOrUpdateEntity(entity)?.let { Single.just(it) }
                ?: Single.error(IllegalStateException("The entity was not stored"))
    }

    fun createOrUpdateEntity(
        entity: Entity
    ): EntityModel? {
        var realm: Realm? = null
        try {
            var storedEntity: Entity? = null
            realm = Realm.getDefaultInstance()
            RealmHelper.entityHelper.findById(realm, entity.id) { }
            RealmHelper.entityHelper.createOrUpdate(realm, entity) { storedEntity = it }

            // This is null if createOrUpdate did not invoke its callback before returning.
            return storedEntity?.toModel()
        } finally {
            realm?.close()
        }
    }

    fun createOrUpdateEntity(
        entity: Entity,
        onResult: (EntityModel) -> Unit
    ) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            RealmHelper.entityHelper.findById(realm, entity.id) { }
            // onResult is never called if the helper does not invoke its callback. When it is
            // called, it runs before the finally block closes the Realm.
            RealmHelper.entityHelper.createOrUpdate(realm, entity) { onResult(it.toModel()) }
        } finally {
            realm?.close()
        }
    }

    fun findEntityById(entityId: String): EntityModel? {
        var realm: Realm? = null
        try {
            var storedEntity: Entity? = null
            realm = Realm.getDefaultInstance()
            RealmHelper.entityHelper.findById(realm, entityId) { storedEntity = it }

            return storedEntity?.toModel()
        } finally {
            realm?.close()
        }
    }

    fun findEntityByIdAsSingle(entityId: String): Single<Wrapper<EntityModel?>> {
        // Single.just runs findEntityById at once on the calling thread, not at subscription. The
        // Wrapper lets a missing entity travel as a value, because Single.just cannot take null.
        return Single.just(
                findEntityById(entityId).let {
                    Wrapper(it)
                }
        )
    }

    fun fetchAllClaim(): List<NewClaimModel> {
        var realm: Realm? = null
        try {
            var storedClaimList: List<ClaimEntity>? = null
            realm = Realm.getDefaultInstance()
            RealmHelper.claimHelper.fetchAll(realm) { storedClaimList = it }

            // The result is an empty list, not null, when the helper leaves the list unset. For
            // example, three stored ClaimEntity rows become three NewClaimModel items in the same
            // order.
            return storedClaimList?.map { claimEntity ->
                claimEntity.toModel()
            } ?: emptyList()
        } finally {
            realm?.close()
        }
    }

    fun fetchAllClaimAsSingle(): Single<List<NewClaimModel>> {
        return Single.just(
                fetchAllClaim()
        )
    }

    fun createOrUpdateClaimEntityAsSingle(
        list: List<ClaimEntity>
    ): Single<List<NewClaimModel>?> {
        // The return type is nullable, but createOrUpdateClaimEntity falls back to emptyList, so
        // the value passed here is never null.
        return Single.just(
                createOrUpdateClaimEntity(list)
        )
    }

    fun createOrUpdateClaimEntity(
        list: List<ClaimEntity>
    ): List<NewClaimModel>? {
        var realm: Realm? = null
        try {
            var storedClaimList: List<ClaimEntity>? = null
            realm = Realm.getDefaultInstance()
            RealmHelper.claimHelper.createOrUpdate(realm, list) { storedClaimList = it }

            return storedClaimList?.map { claimEntity ->
                claimEntity.toModel()
            } ?: emptyList()
        } finally {
            realm?.close()
        }
    }

    fun createOrUpdateClaimEntity(
        list: List<ClaimEntity>,
        onResult: (List<NewClaimModel>) -> Unit
    ) {
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // Unlike the blocking overload, this maps the helper's list directly, so no empty-list
            // fallback applies.
            RealmHelper.claimHelper.createOrUpdate(realm, list) { storedList ->
                onResult(storedList.map { claimEntity -> claimEntity.toModel() })
            }
        } finally {
            realm?.close()
        }
    }
}
