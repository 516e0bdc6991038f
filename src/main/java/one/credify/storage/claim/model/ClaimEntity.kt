package one.credify.storage.claim.model

/** A stored claim (table "ClaimEntity") under the name its users call it by. */
typealias ClaimEntity = one.credify.storage.claim.ClaimRecord
