package one.credify.core.entity

/**
 * id is the new account's entity id.
 */
class CreateAccountFromProviderResponseData(
    val id: String
)
