package one.credify.core.entity

/**
 * Also the date of birth of a ProfileEntity, where verified is read.
 */
class DOBRequest(
    val date: String,
    val verified: Boolean = false
)
