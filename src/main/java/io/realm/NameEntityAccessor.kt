package io.realm

/**
 * Field accessors of a NameEntity object. They are properties, so that NameRecord's own
 * properties implement them.
 */
interface NameEntityAccessor {
    var firstName: String
    var middleName: String
    var lastName: String
    var fullName: String
    var type: String
    var verified: Boolean
}
