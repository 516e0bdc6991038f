/*
 * Receives the result of a password login, or the error it failed with.
 */
package one.credify.sdk.core.callback

import one.credify.sdk.core.model.Authentication

interface AuthenticateWithPasswordCallback {
    fun onSuccess(model: Authentication)
    fun onError(error: Exception)
}
