/*
 * Serializable nationality string with a verified flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Nationality(val nationality: String, val verified: Boolean) : Serializable {
    /**
     * Returns a copy with the same nationality and the given verified flag.
     */
    fun clone(verified: Boolean): Nationality {
        return Nationality(nationality, verified)
    }
}
