package one.credify.core.utilities

import com.jakewharton.rxrelay2.BehaviorRelay
import one.credify.core.model.AccountModel
import one.credify.core.newmodel.EntityModel

/**
 * In-process app state: each relay replays its latest value to new subscribers.
 */
object GlobalSubjects {
    val accountSubject: BehaviorRelay<AccountModel> = BehaviorRelay.create()
    val entitySubject: BehaviorRelay<EntityModel> = BehaviorRelay.create()

    fun updateEntity(entity: EntityModel) {
        entitySubject.accept(entity)
    }
}
