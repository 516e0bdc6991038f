package one.credify.sdk.core

import one.credify.sdk.core.model.ErrorDetail

/**
 * An Exception, so it is Serializable and travels in Intents under "ERROR_RESULT".
 */
class CredifyError(val errorDetail: ErrorDetail?, val throwable: Throwable?) :
    Exception(throwable?.message ?: errorDetail?.code, throwable) {

    companion object {
        fun from(throwable: Throwable): CredifyError =
            throwable as? CredifyError ?: CredifyError(null, throwable)
    }
}
