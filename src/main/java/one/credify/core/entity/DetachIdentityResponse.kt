package one.credify.core.entity

/**
 * tx is the detach transaction, sent back through ExecuteDetachOauthIdentityRequest.
 */
class DetachIdentityResponse(
    val tx: String
)
