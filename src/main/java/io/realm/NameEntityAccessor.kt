package io.realm

/**
 * Getter and setter for each name field, plus the type and verified flag, are declared in mixed
 * order. isVerified is a property, so that a Kotlin record with the same property can implement it.
 */
interface NameEntityAccessor {
    fun getFirstName(): String
    fun setFullName(str: String)
    fun getMiddleName(): String
    fun setMiddleName(str: String)
    fun getLastName(): String
    fun setFirstName(str: String)
    fun getFullName(): String
    fun setLastName(str: String)
    fun getType(): String
    fun setType(str: String)
    var isVerified: Boolean
}
