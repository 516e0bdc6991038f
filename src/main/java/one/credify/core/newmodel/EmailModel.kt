/*
 * An email address, unverified unless the flag says otherwise.
 */
package one.credify.core.newmodel

data class EmailModel(val email: String, val verified: Boolean = false)
