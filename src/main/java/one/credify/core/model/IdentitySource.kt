package one.credify.core.model

/**
 * OAuth providers an identity can be attached from.
 */
enum class IdentitySource {
    GOOGLE, FACEBOOK, APPLE
}
