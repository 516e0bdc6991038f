/*
 * Bundles an optional identity and optional passive claims with a commitment map.
 */
package one.credify.core.model

import one.credify.core.newmodel.IdentityModel

data class PushCommitmentsModel(
    val identity: IdentityModel?,
    val passiveClaims: Map<String, String?>?,
    val commitments: Map<String, Any?>
)
