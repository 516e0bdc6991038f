/*
 * A nationality's country, marked unverified unless the flag is set.
 */
package one.credify.core.newmodel

data class NationalityModel(val country: String, val verified: Boolean = false)
