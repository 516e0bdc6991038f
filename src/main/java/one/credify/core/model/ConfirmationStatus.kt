package one.credify.core.model

/**
 * KYC confirmation state of the account; COMPLETED and CONFIRMED end the KYC process.
 */
enum class ConfirmationStatus {
    PENDING, COMPLETED, CONFIRMED
}
