package one.credify.core.model

/**
 * Blockchain a transaction is broadcast to; written by its name.
 */
enum class ChainType {
    ETHEREUM
}
