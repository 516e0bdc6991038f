package io.realm

/**
 * Accessors for the fields of the GIIDEntity model. They are properties, so that GiidRecord's own
 * properties implement them.
 */
interface GiidEntityAccessor {
    var value: String
    var country: String
    var issueDate: String
    var expirationDate: String
    var giidType: String
    var isVerified: Boolean
}
