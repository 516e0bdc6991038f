package io.realm

/**
 * Accessors of the claim record fields. They are properties, so that ClaimRecord's own properties
 * implement them.
 */
interface ClaimEntityAccessor {
    var claimName: String

    var claimValue: String

    var claimValueType: String

    var scopeName: String
}
