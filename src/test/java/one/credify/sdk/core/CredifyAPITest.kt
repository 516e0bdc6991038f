package one.credify.sdk.core

import android.os.Looper.getMainLooper
import org.robolectric.RuntimeEnvironment
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import one.credify.core.data.SharedPrefs
import one.credify.sdk.core.callback.AuthenticateWithPasswordCallback
import one.credify.sdk.core.callback.OfferListCallback
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Environment
import one.credify.sdk.core.model.Name
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.ReferralStatus
import one.credify.sdk.core.model.Source
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.protocol.AccountProtocol
import one.credify.sdk.core.protocol.OfferProtocol
import one.credify.sdk.core.protocol.ReferralProtocol
import one.credify.sdk.core.request.EvaluateOfferParam
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.sdk.core.request.GetReferralListParam
import one.credify.sdk.core.request.RedeemOfferParam
import one.credify.sdk.core.request.StartReferralParam
import one.credify.sdk.core.util.CryptoUtils
import one.credify.crypto.Signing
import one.credify.server.CredifyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SDK core through CredifyAPI, as CredifySDK uses it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CredifyAPITest {
    private val server = CredifyServer()
    private lateinit var api: CredifyAPI
    private val phone = Phone("912345678", "+84", false)
    private val profile = UserProfile("local-1", Name("An", "Nguyen", null, null, false), phone, "an@example.com", null, null)
    private val password = "Secret#1"

    @Before
    fun setUp() {
        System.setProperty("credify.api.url", server.start())
        System.setProperty("credify.ws.url", server.wsUrl)
        api = build("test-api-key")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun build(key: String) = CredifyAPI.Builder()
        .withContext(RuntimeEnvironment.getApplication()).withApiKey(key).withEnvironment(Environment.DEVELOP).build()

    /** A new account for the profile, as the account screens make it; its Credify id. */
    private fun createAccount(): String = api.accountUseCase.getAccessTokenByMarketApiKey(api.marketApiKey)
        .flatMap { api.accountUseCase.createAccount(profile, password) }.blockingGet().entityId

    /** What a host's backend does: push its user's claims with its API-key token. */
    private fun pushClaims(credifyId: String, vararg claims: Triple<String, String, String>) {
        val http = OkHttpClient()
        fun post(path: String, json: String, headers: Map<String, String>) = http.newCall(Request.Builder()
            .url(server.baseUrl + path).post(RequestBody.create(MediaType.parse("application/json"), json))
            .apply { headers.forEach { (k, v) -> header(k, v) } }.build()).execute().body()!!.string()
        val token = Regex("\"access_token\":\"([^\"]+)\"").find(post("auth/api-key", "", mapOf("X-API-KEY" to "test-api-key")))!!.groupValues[1]
        val list = claims.joinToString(",") { (scope, name, value) -> "{\"scope_name\":\"$scope\",\"claim_name\":\"$name\",\"claim_value\":\"$value\"}" }
        post("claims/push", "{\"credify_id\":\"$credifyId\",\"claims\":[$list]}", mapOf("Authorization" to "Bearer $token"))
    }

    /** Idles the main looper until a callback has set the value. */
    private fun <T> await(result: () -> T?): T {
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    @Test
    fun offerListForAUserAsObservableAndWithCallback() {
        val credifyId = createAccount()
        pushClaims(credifyId, Triple("email", "email", "an@example.com"))
        val params = GetOfferListParam(phone.phoneNumber, phone.countryCode, profile.id, null)
        val list = (api as OfferProtocol).getOfferList(params).blockingFirst()
        assertEquals(credifyId, list.credifyId)
        val offer = list.offerList.first { it.offerCode == "DEMO-LOAN" }
        assertEquals(listOf("email"), offer.evaluationResult.usedScopes)
        assertEquals("Gold", offer.maxLevelString)
        assertEquals(listOf("phone", "email"), offer.scopeList.map { it.name })

        var received: OfferList? = null
        (api as OfferProtocol).getOfferList(GetOfferListParam(null, null, "local-2", null), object : OfferListCallback {
            override fun onSuccess(model: OfferList) { received = model }
            override fun onError(error: Exception) = throw error
        })
        assertEquals(2, await { received }.offerList.size)
        assertNull(received!!.credifyId)

        var error: Exception? = null
        (build("unknown-key") as OfferProtocol).getOfferList(params, object : OfferListCallback {
            override fun onSuccess(model: OfferList) = Unit
            override fun onError(ex: Exception) { error = ex }
        })
        assertEquals("invalid_api_key", await { error }.message)
    }

    @Test
    fun authenticateWithPasswordByPhoneAndById() {
        val credifyId = createAccount()
        val byPhone = (api as AccountProtocol).authenticateWithPassword(phone, password).blockingGet()
        assertEquals(credifyId, byPhone.entityId)
        assertEquals(Source.CREDIFY_INDIVIDUAL, byPhone.identityList.single().source)
        assertEquals("Nguyen", byPhone.identityList.single().profile.name!!.lastName)
        assertEquals(byPhone.accessToken, SharedPrefs.getAccessToken())

        var auth: Authentication? = null
        (api as AccountProtocol).authenticateWithPassword(credifyId, password, object : AuthenticateWithPasswordCallback {
            override fun onSuccess(model: Authentication) { auth = model }
            override fun onError(error: Exception) = throw error
        })
        assertEquals(credifyId, await { auth }.entityId)

        (api as AccountProtocol).authenticateWithPassword(credifyId, "wrong").test().await().assertError { it.message == "wrong_password" }
    }

    @Test
    fun evaluateRedeemAndReferrals() {
        val credifyId = createAccount()
        (api as AccountProtocol).authenticateWithPassword(credifyId, password).blockingGet()
        val offer = (api as OfferProtocol).getOfferList(GetOfferListParam(null, null, profile.id, credifyId)).blockingFirst()
            .offerList.first { it.offerCode == "DEMO-LOAN" }
        val scopes = offer.scopeList
        val ranks = listOf(0, 1).map { n ->
            api.offerUseCase.evaluateOffer(EvaluateOfferParam(offer, scopes.filter { it.name != "phone" }.take(n))).blockingFirst().rank
        }
        assertEquals(listOf(1, 2), ranks)

        val keys = api.keyManagementUseCase.getKey(password).blockingGet()
        val redeemed = api.offerUseCase.redeemOffer(RedeemOfferParam(keys.first, credifyId, offer, scopes, emptyList())).blockingGet()
        assertEquals(2, redeemed.approval.offerLevel)
        assertEquals(credifyId, redeemed.approval.entityId)
        assertEquals(offer.consumerId, redeemed.approval.clientId)
        assertNull(redeemed.redirectUrl)

        val start = { code: String -> api.referralUseCase.startReferral(StartReferralParam(credifyId, null, phone.phoneNumber, "84", code, "org-demo-lender", profile.id)).blockingGet() }
        val deepLink = start(offer.offerCode)
        start(offer.offerCode)
        OkHttpClient().newCall(Request.Builder().url(deepLink).build()).execute().close()
        val completed = (api as ReferralProtocol).getReferralList(GetReferralListParam(page = 1, limit = 50, status = ReferralStatus.COMPLETED.name, userId = profile.id)).blockingGet()
        assertEquals(listOf(offer.offerCode to ReferralStatus.COMPLETED), completed.referralList.map { it.offer.offerCode to it.status })
    }

    @Test
    fun keyRecoveryDecryptsTheUsersClaims() {
        val credifyId = createAccount()
        pushClaims(credifyId, Triple("email", "email", "an@example.com"), Triple("loyalty", "tier", "gold"))
        (api as AccountProtocol).authenticateWithPassword(credifyId, password).blockingGet()

        val keys = api.keyManagementUseCase.getKey(password).blockingGet()
        val claims = CryptoUtils.decryptClaim(api.claimUseCase.getEncryptClaim().blockingGet(), keys.second)
        assertEquals(listOf("email" to "an@example.com"), claims.map { it.claimName to it.claimValue })
        assertEquals(listOf("tier"), api.claimUseCase.getAttachedCustomClaim("org-demo-market").blockingGet().map { it.claimName })
        assertTrue(Signing.verify(keys.first.publicKey, "m", keys.first.sign("m")))

        api.keyManagementUseCase.getKey("wrong").test().await().assertError(Exception::class.java)
    }

    @Test
    fun updateApiKeyAndClearCache() {
        val api = build("unknown-key")
        val params = GetOfferListParam(null, null, profile.id, null)
        (api as OfferProtocol).getOfferList(params).test().await().assertError { it.message == "invalid_api_key" }
        api.updateApiKey("test-api-key")
        assertEquals(2, (api as OfferProtocol).getOfferList(params).blockingFirst().offerList.size)

        val credifyId = createAccount()
        (api as AccountProtocol).authenticateWithPassword(credifyId, password).blockingGet()
        assertNotNull(SharedPrefs.getAccessToken())
        api.clearCache()
        assertNull(SharedPrefs.getAccessToken())
        api.keyManagementUseCase.getKey(password).test().await().assertError { it is retrofit2.HttpException }
    }
}
