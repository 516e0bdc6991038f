/*
 * Serializable campaign consumer. Offer reads its id, name and appUrl, and treats scopeNameList as
 * the scopes the consumer requires.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class OfferConsumer(
        val id: String,
        val name: String,
        val description: String?,
        val logoUrl: String?,
        val appUrl: String?,
        val category: List<String>?,
        val scopeNameList: List<String>
) : Serializable
