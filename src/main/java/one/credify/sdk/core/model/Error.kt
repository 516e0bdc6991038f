package one.credify.sdk.core.model

import java.io.Serializable

/**
 * One error item of a server error reply (ErrorDetail.errorList).
 */
data class Error(val code: String?, val message: String?) : Serializable
