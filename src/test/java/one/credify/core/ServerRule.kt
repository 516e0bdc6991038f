/*
 * JUnit rule that starts a CredifyServer before each test, hands its start() result to
 * NetworkClient.init, sets up SharedPrefs on the Robolectric application, and shuts the server
 * down after. One signing and one encryption key pair live as long as the rule, so signUp and the
 * tests sign and decrypt with the same keys the account was created with.
 */
package one.credify.core

import one.credify.core.data.SharedPrefs
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassRequest
import one.credify.core.entity.LoginWithPasswordRequest
import one.credify.core.entity.NameRequest
import one.credify.core.entity.ProfileRequest
import one.credify.core.network.restapi.NetworkClient
import one.credify.crypto.Encryption
import one.credify.crypto.KeyCreator
import one.credify.crypto.Signing
import one.credify.server.CredifyServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Starts the server stand-in and points SharedPrefs and NetworkClient at it.
 */
class ServerRule : ExternalResource() {
    lateinit var server: CredifyServer
    val signing: Signing = KeyCreator().createSigningKey()
    val encryption: Encryption = KeyCreator().createEncryptionKey()

    override fun before() {
        server = CredifyServer()
        NetworkClient.init(server.start())
        SharedPrefs.init(RuntimeEnvironment.getApplication())
    }

    override fun after() = server.shutdown()

    /** Gets an API-key token, creates an account with this rule's keys, logs in and caches the user token. */
    fun signUp(password: String = "pw-1"): String {
        val api = NetworkClient.getCredifyApiService()
        SharedPrefs.setApiKeyAccessToken(api.getAccessTokenByApiKey("test-api-key").blockingGet().accessToken)
        val profile = ProfileRequest(NameRequest("An", "Nguyen", null, "An Nguyen"), null, null, null, null, null, null, null)
        val id = api.createAccountWithPasswordViaIDPass(CreateAccountWithPasswordViaIDPassRequest(profile, password,
            encryption.publicKey, encryption.exportSecret(password), signing.publicKey, signing.exportSecret(password))).blockingGet().data.id
        // Logs in by entity id and password; the returned token becomes SharedPrefs' access token
        // for the test's later calls.
        SharedPrefs.setAccessToken(api.login(LoginWithPasswordRequest(null, id, null, null, password)).blockingGet().accessToken)
        return id
    }

    /** Waits up to 10 s for the condition. */
    fun await(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 50 ms; after the deadline it checks once more and returns false rather than
        // failing.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        return condition()
    }
}
