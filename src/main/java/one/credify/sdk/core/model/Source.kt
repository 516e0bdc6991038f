package one.credify.sdk.core.model

/**
 * Where an identity comes from; Entity.credifyIdentity looks for CREDIFY_INDIVIDUAL.
 */
enum class Source {
    CREDIFY_INDIVIDUAL, UNKNOWN_SOURCE
}
