package one.credify.sdk.scenes.ekyc.model

/**
 * The document the user picks for eKYC. The names equal Onfido's document type names.
 */
enum class DocumentType {
    PASSPORT, DRIVING_LICENCE, NATIONAL_IDENTITY_CARD;

    companion object {
        /** null for a null or unknown name. */
        fun parseFrom(name: String?): DocumentType? = values().firstOrNull { it.name == name }
    }
}
