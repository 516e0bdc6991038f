package one.credify.core.model

/**
 * claimValueType is a ValueType name.
 */
data class NewClaimModel(
    val claimName: String,
    val claimValue: String,
    val claimValueType: String,
    val scopeName: String
)
