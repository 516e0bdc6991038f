/*
 * Holds a transaction string, its chain type and a network name as a Moshi-serializable request.
 */
package one.credify.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import one.credify.core.model.ChainType

@JsonClass(generateAdapter = true)
class BroadcastTxRequest(
    val tx: String,
    @Json(name = "chain_type")
    val chainType: ChainType,
    val network: String
)
