/*
 * Serializable email address with a verified flag; clone replaces only the flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Email(val email: String, val verified: Boolean) : Serializable {
    fun clone(verified: Boolean): Email {
        return Email(this.email, verified)
    }
}
