package one.credify.sdk.core.model

/**
 * KYCUseCase picks the constant by the exact status text from the upload reply.
 */
enum class KYCStatusType {
    SUCCEEDED, PROCESSING, FAILED, WRONG_IDENTITY, INVALID_DOCUMENT, ALREADY_USED
}
