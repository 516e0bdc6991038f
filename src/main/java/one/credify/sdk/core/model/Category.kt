package one.credify.sdk.core.model

/**
 * Constant names are the valueOf() keys; renaming one breaks string lookups.
 */
internal enum class Category {
    KYC, DID,
    OAUTH, UNKNOWN_CATEGORY
}
