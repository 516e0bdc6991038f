/*
 * Commitments push; identity and passive claims are optional, and commitment values may be null.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class PushCommitmentsRequest(
    val identity: IdentityEntity?,
    @Json(name = "passive_claims")
    val passiveClaims: Map<String, String?>?,
    val commitments: Map<String, Any?>
)
