package one.credify.core.model

/**
 * One of phone, entityId, email or credifyId names the account.
 */
data class LoginWithPasswordModel(
    val phone: PhoneModel?,
    val entityId: String?,
    val email: String?,
    val credifyId: String?,
    val hashPassword: String
)
