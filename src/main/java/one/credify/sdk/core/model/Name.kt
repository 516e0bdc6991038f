/*
 * Serializable name: firstName and lastName are required, middleName and name are nullable, plus a
 * verified flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Name(
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val name: String?,
    val verified: Boolean
) : Serializable
