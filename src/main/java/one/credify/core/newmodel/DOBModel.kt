/*
 * A date of birth as text, unverified unless the flag says otherwise.
 */
package one.credify.core.newmodel

data class DOBModel(val date: String, val verified: Boolean = false)
