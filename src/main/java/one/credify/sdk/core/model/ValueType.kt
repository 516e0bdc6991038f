package one.credify.sdk.core.model

/**
 * Type of a claim value; Claim.claimValueAsAny converts the text by it, OBJECT stays text.
 */
enum class ValueType {
    TEXT, INTEGER, FLOAT, BOOLEAN, OBJECT
}
