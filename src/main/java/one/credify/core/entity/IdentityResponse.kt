/*
 * Response that wraps one identity entity under the identity key.
 */
package one.credify.core.entity

class IdentityResponse(
    val identity: IdentityEntity
)
