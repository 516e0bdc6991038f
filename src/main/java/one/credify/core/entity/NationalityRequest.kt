package one.credify.core.entity

/**
 * Also the nationality of a ProfileEntity, where verified is read.
 */
class NationalityRequest(
    val country: String,
    val verified: Boolean = false
)
