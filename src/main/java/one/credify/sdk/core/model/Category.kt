/*
 * Fixed set of four category constants, including an UNKNOWN_CATEGORY fallback.
 */
package one.credify.sdk.core.model

enum class Category {
    KYC, DID,
    OAUTH, UNKNOWN_CATEGORY
}
