/*
 * Request that sends a detach transaction back to be executed.
 */
package one.credify.core.entity

class ExecuteDetachOauthIdentityRequest(
    val tx: String
)
