/*
 * Covers offer listing, password authentication, offer evaluation and redemption, referrals, key
 * recovery with claim decryption, and API-key switching and cache clearing. Most tests first
 * create an account through SdkHost.createAccount, which also pushes claims as the host's backend
 * would. They then authenticate so that later calls have the user's access token in SharedPrefs.
 * Calls go through the protocol interfaces in blocking Rx and callback forms, and straight through
 * the API's use cases. Callback results are collected with await, which idles the main looper
 * until they are set.
 */
package one.credify.sdk.core

import org.robolectric.RuntimeEnvironment
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import one.credify.core.data.SharedPrefs
import one.credify.sdk.SdkHost
import one.credify.sdk.SharedObject
import one.credify.sdk.core.callback.AuthenticateWithPasswordCallback
import one.credify.sdk.core.callback.OfferListCallback
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Environment
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.model.ReferralStatus
import one.credify.sdk.core.model.Source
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK core through CredifyAPI, as CredifySDK uses it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CredifyAPITest : SdkHost() {
    /**
     * Read on each use, so it always returns the API of the SDK that SharedObject currently holds,
     * which SdkHost's setup builds.
     */
    private val api get() = SharedObject.instance.api

    /**
     * Builds a separate CredifyAPI in the DEVELOP environment with a chosen key, used here to try
     * a key the server rejects.
     */
    private fun build(key: String) = CredifyAPI.Builder()
        .withContext(RuntimeEnvironment.getApplication()).withApiKey(key).withEnvironment(Environment.DEVELOP).build()

    @Test
    fun offerListForAUserAsObservableAndWithCallback() {
        val credifyId = createAccount(Triple("email", "email", "an@example.com"))
        val params = GetOfferListParam(phone.phoneNumber, phone.countryCode, user.id, null)
        val list = (api as OfferProtocol).getOfferList(params).blockingFirst()
        assertEquals(credifyId, list.credifyId)
        val offer = list.offerList.first { it.offerCode == "DEMO-LOAN" }
        // usedScopes lists only email even though the offer's scopes are phone and email. Only the
        // email claim was pushed for this account.
        assertEquals(listOf("email"), offer.evaluationResult.usedScopes)
        assertEquals("Gold", offer.maxLevelString)
        assertEquals(listOf("phone", "email"), offer.scopeList.map { it.name })

        var received: OfferList? = null
        (api as OfferProtocol).getOfferList(GetOfferListParam(null, null, "local-2", null), object : OfferListCallback {
            override fun onSuccess(model: OfferList) { received = model }
            override fun onError(error: Exception) = throw error
        })
        assertEquals(3, await { received }.offerList.size)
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
        // Authenticating by phone finds the account created for this phone. The result has one
        // identity, whose source is CREDIFY_INDIVIDUAL and whose profile has the name sent at
        // creation. Its access token is stored in SharedPrefs.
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
        val offer = (api as OfferProtocol).getOfferList(GetOfferListParam(null, null, user.id, credifyId)).blockingFirst()
            .offerList.first { it.offerCode == "DEMO-LOAN" }
        val scopes = offer.scopeList
        // Evaluates with 0 and then 1 scope, leaving phone out. With no scopes the rank is 1, and
        // one added scope raises it to 2.
        val ranks = listOf(0, 1).map { n ->
            api.offerUseCase.evaluateOffer(EvaluateOfferParam(offer, scopes.filter { it.name != "phone" }.take(n))).blockingFirst().rank
        }
        assertEquals(listOf(1, 2), ranks)

        // getKey recovers the user's keys with the password. first is used as a signing key and
        // second to decrypt claims, both here and in the claims test.
        val keys = api.keyManagementUseCase.getKey(password).blockingGet()
        // Redeeming with all of the offer's scopes is approved at level 2, for this account and
        // the offer's consumer, with no redirect URL.
        val redeemed = api.offerUseCase.redeemOffer(RedeemOfferParam(keys.first, credifyId, offer, scopes, emptyList())).blockingGet()
        assertEquals(2, redeemed.approval.offerLevel)
        assertEquals(credifyId, redeemed.approval.entityId)
        assertEquals(offer.consumerId, redeemed.approval.clientId)
        assertNull(redeemed.redirectUrl)

        val start = { code: String -> api.referralUseCase.startReferral(StartReferralParam(credifyId, null, phone.phoneNumber, "84", code, "org-demo-lender", user.id)).blockingGet() }
        val deepLink = start(offer.offerCode)
        // A second referral for the same offer is started but its link is never fetched, so only
        // one referral is listed as COMPLETED below.
        start(offer.offerCode)
        OkHttpClient().newCall(Request.Builder().url(deepLink).build()).execute().close()
        val completed = (api as ReferralProtocol).getReferralList(GetReferralListParam(page = 1, limit = 50, status = ReferralStatus.COMPLETED.name, userId = user.id)).blockingGet()
        assertEquals(listOf(offer.offerCode to ReferralStatus.COMPLETED), completed.referralList.map { it.offer.offerCode to it.status })
    }

    @Test
    fun keyRecoveryDecryptsTheUsersClaims() {
        // Two claims are pushed: email under the email scope and tier under the loyalty scope.
        val credifyId = createAccount(Triple("email", "email", "an@example.com"), Triple("loyalty", "tier", "gold"))
        (api as AccountProtocol).authenticateWithPassword(credifyId, password).blockingGet()

        val keys = api.keyManagementUseCase.getKey(password).blockingGet()
        // The encrypted claims decrypt with the recovered second key and give only the email
        // claim. tier comes back instead as a custom claim attached for org-demo-market.
        val claims = CryptoUtils.decryptClaim(api.claimUseCase.getEncryptClaim().blockingGet(), keys.second)
        assertEquals(listOf("email" to "an@example.com"), claims.map { it.claimName to it.claimValue })
        assertEquals(listOf("tier"), api.claimUseCase.getAttachedCustomClaim("org-demo-market").blockingGet().map { it.claimName })
        // The recovered signing key produces signatures that verify with its public key.
        assertTrue(Signing.verify(keys.first.publicKey, "m", keys.first.sign("m")))

        // A wrong password makes key recovery fail.
        api.keyManagementUseCase.getKey("wrong").test().await().assertError(Exception::class.java)
    }

    @Test
    fun updateApiKeyAndClearCache() {
        // This local val shadows the class property, so the rest of this test calls the CredifyAPI
        // built with the unknown key.
        val api = build("unknown-key")
        val params = GetOfferListParam(null, null, user.id, null)
        (api as OfferProtocol).getOfferList(params).test().await().assertError { it.message == "invalid_api_key" }
        // updateApiKey changes the key of the existing object, and the same params now return the
        // three offers.
        api.updateApiKey("test-api-key")
        assertEquals(3, (api as OfferProtocol).getOfferList(params).blockingFirst().offerList.size)

        // createAccount goes through SharedObject's API, while authentication then runs on the
        // local API object.
        val credifyId = createAccount()
        (api as AccountProtocol).authenticateWithPassword(credifyId, password).blockingGet()
        assertNotNull(SharedPrefs.getAccessToken())
        // After clearCache the stored access token is gone, and key recovery then fails with an
        // HTTP error.
        api.clearCache()
        assertNull(SharedPrefs.getAccessToken())
        api.keyManagementUseCase.getKey(password).test().await().assertError { it is retrofit2.HttpException }
    }
}
