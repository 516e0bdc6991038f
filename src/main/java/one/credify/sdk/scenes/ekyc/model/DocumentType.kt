package one.credify.sdk.scenes.ekyc.model

/**
 * The identity document a user picks for eKYC. The names equal the document type names of the
 * capture SDKs, which is how their results are mapped back.
 */
enum class DocumentType {
    NATIONAL_IDENTITY_CARD,
    PASSPORT,
    DRIVING_LICENCE;

    companion object {
        fun parseFrom(value: String?): DocumentType? = values().firstOrNull { it.name == value }
    }
}
