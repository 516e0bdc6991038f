package one.credify.sdk

import android.app.Activity
import android.os.Looper.getMainLooper
import android.widget.TextView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import one.credify.sdk.core.model.Name
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.server.CredifyServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a host does before using the SDK: the server stand-in on 127.0.0.1, the SDK built against it
 * by CredifySDK.Builder, and a host activity.
 */
abstract class SdkHost {
    protected val server = CredifyServer()
    protected lateinit var sdk: CredifySDK
    protected lateinit var host: Activity
    protected val phone = Phone("912345678", "+84", false)
    protected val user = UserProfile("local-1", Name("An", "Nguyen", null, null, false), phone, "an@example.com", null, null)
    protected val password = "Secret#1"

    @Before
    fun startHost() {
        System.setProperty("credify.api.url", server.start())
        System.setProperty("credify.ws.url", server.wsUrl)
        sdk = CredifySDK.Builder().withContext(RuntimeEnvironment.getApplication()).withApiKey("test-api-key").build()
        sdk.clearCache()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.shutdown()

    protected fun offer(code: String, credifyId: String? = null) =
        sdk.getOfferList(GetOfferListParam(phone.phoneNumber, phone.countryCode, user.id, credifyId)).blockingFirst()
            .offerList.first { it.offerCode == code }

    /** A Credify account for the user, with these claims pushed by the host's backend; its id. */
    protected fun createAccount(vararg claims: Triple<String, String, String>): String {
        val account = SharedObject.instance.api.accountUseCase
        val id = account.getAccessTokenByMarketApiKey("test-api-key").flatMap { account.createAccount(user, password) }.blockingGet().entityId
        pushClaims(id, *claims)
        return id
    }

    /** What a host's backend does: pushes its user's claims (scope, claim, value) with its API-key token. */
    protected fun pushClaims(credifyId: String, vararg claims: Triple<String, String, String>) {
        val http = OkHttpClient()
        fun post(path: String, json: String, header: Pair<String, String>) = http.newCall(Request.Builder().url(server.baseUrl + path)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).header(header.first, header.second).build())
            .execute().body()!!.string()
        val token = Regex("\"access_token\":\"([^\"]+)\"").find(post("auth/api-key", "", "X-API-KEY" to "test-api-key"))!!.groupValues[1]
        val list = claims.joinToString(",") { (scope, name, value) -> "{\"scope_name\":\"$scope\",\"claim_name\":\"$name\",\"claim_value\":\"$value\"}" }
        post("claims/push", "{\"credify_id\":\"$credifyId\",\"claims\":[$list]}", "Authorization" to "Bearer $token")
    }

    protected open fun idle() = shadowOf(getMainLooper()).idle()

    /** Idles the main looper until the value is there (background calls finish on their own threads). */
    protected fun <T> await(value: () -> T?): T {
        repeat(300) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
