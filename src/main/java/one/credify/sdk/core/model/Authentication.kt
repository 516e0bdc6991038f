/*
 * Plain holder of an entity id, identities and access token, without data-class equality.
 */
package one.credify.sdk.core.model

class Authentication(
    val entityId: String,
    val identityList: List<Identity>,
    val accessToken: String
)
