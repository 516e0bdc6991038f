/*
 * Request that names the identity source to detach.
 */
package one.credify.core.entity

import one.credify.core.model.IdentitySource

class DetachOauthIdentityRequest(
    val source: IdentitySource
)
