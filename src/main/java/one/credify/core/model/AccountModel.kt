package one.credify.core.model

/**
 * The cached account (SharedPrefs.account).
 */
data class AccountModel(val kycStatus: ConfirmationStatus?)
