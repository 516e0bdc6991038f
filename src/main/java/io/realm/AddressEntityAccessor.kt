package io.realm

/**
 * Accessors for the fields of the AddressEntity model. They are properties, so that AddressRecord's
 * own properties implement them.
 */
interface AddressEntityAccessor {

    var postalCode: String

    var country: String

    var province: String

    var city: String

    var addressLine: String

    /**
     * verified is the only non-String field; as a primitive boolean it can never be null.
     */
    var isVerified: Boolean
}
