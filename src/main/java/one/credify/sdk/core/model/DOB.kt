/*
 * Serializable date-of-birth string with a verified flag; clone changes only the flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class DOB(
    val date: String,
    val verified: Boolean
) : Serializable {
    fun clone(verified: Boolean): DOB {
        return DOB(this.date, verified)
    }
}
