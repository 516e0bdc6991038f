/*
 * Part of the server stand-in (see CredifyServer.kt): one request as a handler sees it.
 */
package one.credify.server

import okhttp3.mockwebserver.RecordedRequest

class Call(val server: CredifyServer, val request: RecordedRequest, val params: Map<String, String>) {
    /** The JSON body as a map (empty when there is none). */
    @Suppress("UNCHECKED_CAST")
    val body: Map<String, Any?> by lazy {
        server.fromJson(request.body.clone().readUtf8()) as? Map<String, Any?> ?: emptyMap()
    }

    fun header(name: String): String? = request.getHeader(name)

    /** A required string field of the body; missing or blank → 400 invalid_request. */
    fun text(name: String): String =
        (body[name] as? String)?.takeIf { it.isNotBlank() } ?: throw Fail(400, "invalid_request", "$name is required")

    /** Whoever the bearer token was issued to; none or unknown → 401. */
    val principal: Principal
        get() = header("Authorization")?.removePrefix("Bearer ")?.let { server.store.tokens[it] }
            ?: throw Fail(401, "unauthorized")

    /** The signed-in user's account; a token of an organization, or an account deleted since → 401. */
    val account: Account
        get() = principal.let { p -> p.accountId?.let { server.store.accounts[it] } } ?: throw Fail(401, "unauthorized")
}
