package one.credify.core.entity

/**
 * Also an email of a ProfileEntity, where verified is read.
 */
class EmailRequest(
    val email: String,
    val verified: Boolean = false
)
