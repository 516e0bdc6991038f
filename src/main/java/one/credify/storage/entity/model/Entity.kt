package one.credify.storage.entity.model

/** The stored entity (table "Entity") under the name its users call it by. */
typealias Entity = one.credify.storage.entity.AccountRecord
