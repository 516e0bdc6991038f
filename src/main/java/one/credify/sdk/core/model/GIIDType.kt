package one.credify.sdk.core.model

/**
 * Kind of government-issued id; the name travels as the giid_type text.
 */
enum class GIIDType {
    PASSPORT, NATIONAL_ID, DRIVING_LICENSE
}
