package io.realm

/**
 * Field accessors the proxy code reaches by casting; every PhoneRecord passed to it must implement
 * them. They are properties, so that PhoneRecord's own properties implement them.
 */
interface PhoneEntityInterface {
    var countryCode: String

    var phoneNumber: String

    var verified: Boolean
}
