/*
 * Serializable value type carrying a single entity id string.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class AccountCreated(
    val entityId: String
) : Serializable
