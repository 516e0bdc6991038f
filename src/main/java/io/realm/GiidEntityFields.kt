package io.realm

/**
 * Accessors for the fields of the GIIDEntity model.
 * country and isVerified are properties, so that a Kotlin record with the same properties can
 * implement them.
 */
interface GiidEntityFields {

    fun getValue(): String

    fun setGiidType(value: String)

    var country: String

    fun getIssueDate(): String

    fun setExpirationDate(value: String)

    fun getGiidType(): String

    fun setIssueDate(value: String)

    fun getExpirationDate(): String

    fun setValue(value: String)

    /**
     * verified is the only non-String field; as a primitive boolean it can never be null.
     */
    var isVerified: Boolean
}
