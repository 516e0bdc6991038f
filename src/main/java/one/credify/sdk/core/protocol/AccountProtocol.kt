/*
 * Declares the password logins by phone or by Credify id, each with a reactive form and a callback
 * form.
 */
package one.credify.sdk.core.protocol

import io.reactivex.Single
import one.credify.sdk.core.callback.AuthenticateWithPasswordCallback
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Phone

interface AccountProtocol {
    fun authenticateWithPassword(phone: Phone, password: String): Single<Authentication>

    /**
     * This is the callback form of the phone login, which returns nothing.
     */
    fun authenticateWithPassword(phone: Phone, password: String, callback: AuthenticateWithPasswordCallback)

    fun authenticateWithPassword(credifyId: String, password: String): Single<Authentication>

    fun authenticateWithPassword(credifyId: String, password: String, callback: AuthenticateWithPasswordCallback)
}
