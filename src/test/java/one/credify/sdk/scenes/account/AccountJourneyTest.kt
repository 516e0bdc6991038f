/*
 * Drives the account screens in Robolectric from showOffer. Each test goes through create or
 * login, the host's claim push, the verification screen, code sending and checking, and phone or
 * email change, against the server that SdkHost provides (server.store, server.codes, server.log).
 * The host callback records each credifyId it gets. It pushes hostClaims only when pushResult is
 * true, then runs onPush, and only then reports pushResult to the SDK. IO work is forced onto the
 * calling thread, and the main looper is idled after each click or text change, so every server
 * call and screen switch is done before the next assertion.
 */
package one.credify.sdk.scenes.account

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import one.credify.sdk.CredifySDK
import one.credify.sdk.R
import one.credify.sdk.SdkHost
import one.credify.sdk.SharedObject
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferCampaign
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.sdk.scenes.CredifyActivity
import one.credify.sdk.scenes.account.changeEmail.ChangeEmailFragment
import one.credify.sdk.scenes.account.changePhoneNumber.ChangePhoneNumberFragment
import one.credify.sdk.scenes.account.create.CreateAccountFragment
import one.credify.sdk.scenes.account.login.LoginFragment
import one.credify.sdk.scenes.account.sendVerificationCode.SendVerificationCodeFragment
import one.credify.sdk.scenes.account.verificationInfo.VerificationInfoFragment
import one.credify.sdk.scenes.account.verificationInfo.view.VerificationStatusView
import one.credify.sdk.scenes.account.verifyCode.VerifyCodeFragment
import one.credify.sdk.scenes.offer.detail.OfferDetailFragment
import one.credify.server.AccountRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The account journey, from CredifySDK.showOffer through the screens, against the server stand-in.
 * The host's part (PushClaimCallback) pushes the claims [hostClaims] to the server as a host's
 * backend does.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJourneyTest : SdkHost() {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * credifyIds handed to onPushClaim, in call order; comparing it shows whether the push
     * happened, and for which accounts.
     */
    private val pushed = mutableListOf<String>()
    /**
     * Decides both whether hostClaims are sent and the result reported to the SDK; false makes the
     * push fail with nothing sent.
     */
    private var pushResult = true
    /**
     * Runs after the claims are pushed and before the result is reported, so a test can change
     * server state at that exact point.
     */
    private var onPush = {}
    /**
     * Claims the host pushes, each a triple of three strings passed to pushClaims; by default
     * phone and email are unverified, so login ends on the verification screen.
     */
    private var hostClaims = listOf(Triple("phone", "phone_number_verified", "false"), Triple("email", "email_verified", "false"))
    private lateinit var activity: CredifyActivity

    @Before
    fun setUp() {
        // IO work runs on the calling thread, so each request finishes inside the click that
        // started it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // SharedObject outlives a single test, so a credifyId left by an earlier test is removed
        // first.
        SharedObject.instance.clearCredifyId()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun createAccount_validatesThenCreatesLogsInPushesAndShowsVerification() {
        // With no credifyId, the first Next leads to account creation.
        open(listOf("phone"), null)
        click(R.id.btnNext)
        assertTrue(screen() is CreateAccountFragment)

        // An empty form shows an error on both password fields and on the terms box.
        click(R.id.btnNext)
        assertEquals("Please input your password", error(R.id.tilPassword))
        assertEquals("Please input your password", error(R.id.tilConfirmPassword))
        assertEquals("Please accept the terms and conditions", error(R.id.tilTermAndCondition))
        // A three-letter password is rejected as weak on both fields.
        type(R.id.etPassword, "abc"); type(R.id.etConfirmPassword, "abc")
        click(R.id.btnNext)
        assertEquals("Password is too weak", error(R.id.tilPassword))
        assertEquals("Password is too weak", error(R.id.tilConfirmPassword))
        type(R.id.etPassword, "Abc123!"); type(R.id.etConfirmPassword, "Abc123?")
        view<CheckBox>(R.id.cbTermAndCondition).isChecked = true
        click(R.id.btnNext)
        assertEquals("Passwords do not match", error(R.id.tilConfirmPassword))
        // None of the rejected attempts reached the password endpoint.
        assertFalse(server.log.any { it.startsWith("POST /accounts/password ") })

        // Account ids are snapshotted so that the new account is found as the set difference.
        val before = server.store.accounts.keys.toSet()
        type(R.id.etConfirmPassword, "Abc123!")
        click(R.id.btnNext)
        val created = server.store.accounts.keys - before
        assertEquals(1, created.size)
        // The single new account becomes the stored credifyId and is pushed once. The pushed
        // claims are unverified, so the verification screen opens.
        assertEquals(created.single(), SharedObject.instance.credifyId)
        assertEquals(listOf(created.single()), pushed)
        assertTrue(screen() is VerificationInfoFragment)
    }

    @Test
    fun login_wrongPasswordOrFailedPushThenRightPasswordShowsOfferDetail() {
        // A verified phone claim satisfies the offer's only scope, so a fully successful login
        // goes straight to the offer detail.
        hostClaims = listOf(Triple("phone", "phone_number_verified", "true"))
        val id = createAccount()
        open(listOf("phone"), id)
        click(R.id.btnNext)
        assertTrue(screen() is LoginFragment)

        click(R.id.btnNext)
        assertEquals("Please input your password", error(R.id.tilPassword))
        type(R.id.etPassword, "Wrong123!")
        click(R.id.btnNext)
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast())
        // After a failed login, Next is clickable again and nothing has been pushed.
        assertTrue(view<Button>(R.id.btnNext).isClickable)
        assertTrue(pushed.isEmpty())

        // The right password with a failed push: the push is tried, the same toast shows and the
        // login screen stays.
        pushResult = false
        ShadowToast.reset()
        type(R.id.etPassword, password)
        click(R.id.btnNext)
        assertEquals(listOf(id), pushed)
        assertEquals("Password is not correct", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is LoginFragment)
        assertTrue(view<Button>(R.id.btnNext).isClickable)

        pushResult = true
        ShadowToast.reset()
        // The password typed before is still in the field, so Next retries; the push now succeeds
        // and no toast appears.
        click(R.id.btnNext)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is OfferDetailFragment)
    }

    /** The verification check fails (no claims; the session gone): an error shows and Next works again. */
    @Test
    fun checkVerificationFailure_showsErrorAndEnablesNextAgain() {
        // With no claims pushed, the check right after account creation fails.
        hostClaims = emptyList()
        open(listOf("phone"), null)
        click(R.id.btnNext)
        type(R.id.etPassword, password); type(R.id.etConfirmPassword, password)
        view<CheckBox>(R.id.cbTermAndCondition).isChecked = true
        click(R.id.btnNext)
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is CreateAccountFragment)
        assertTrue(view<Button>(R.id.btnNext).isClickable)

        // This account's id is kept because a second account follows, and pushed must then hold
        // both ids in order.
        val created = SharedObject.instance.credifyId
        SharedObject.instance.clearCredifyId()
        ShadowToast.reset()
        hostClaims = listOf(Triple("phone", "phone_number_verified", "false"))
        val id = createAccount()
        // Dropping every token during the push makes the check after login fail as if the session
        // were gone.
        onPush = { synchronized(server.store) { server.store.tokens.clear() } }
        open(listOf("phone"), id)
        click(R.id.btnNext)
        type(R.id.etPassword, password)
        click(R.id.btnNext)
        assertEquals(listOf(created, id), pushed)
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is LoginFragment)
        assertTrue(view<Button>(R.id.btnNext).isClickable)
    }

    @Test
    fun verificationInfo_showsTheOffersScopesAndBlocksRedeemUntilVerified() {
        // Phone is verified, email and profile are not: the KYC row shows, and redeem is refused
        // with the email message.
        hostClaims = listOf(Triple("phone", "phone_number_verified", "true"), Triple("email", "email_verified", "false"),
            Triple("profile", "profile_verified", "false"))
        toVerificationInfo(null)
        assertEquals(View.VISIBLE, view<View>(R.id.vsvKYC).visibility)
        assertEquals(true, verified(R.id.vsvPhoneNumber))
        assertEquals(false, verified(R.id.vsvEmail))
        assertEquals(false, verified(R.id.vsvKYC))
        click(R.id.btnRedeemOffer)
        assertEquals("Your email is not verified", ShadowToast.getTextOfLatestToast())
        assertTrue(screen() is VerificationInfoFragment)
    }

    @Test
    fun phone_sendCodeWrongCodeResendThenRightCodeVerifies() {
        // The offer asks only for phone, which the default claims leave unverified.
        toVerificationInfo(listOf("phone"))
        assertEquals(false, verified(R.id.vsvPhoneNumber))
        click(R.id.btnRedeemOffer)
        assertEquals("Your phone number is not verified", ShadowToast.getTextOfLatestToast())

        verify(R.id.vsvPhoneNumber)
        assertTrue(view<TextView>(R.id.tvVerificationDescription).text.contains("+84912345678"))
        click(R.id.btnSendCode)
        assertTrue(screen() is VerifyCodeFragment)
        val first = server.codes.getValue("+84912345678")
        // Any code other than the issued one: 222222 when the issued code is 111111, otherwise
        // 111111.
        type(R.id.pvInputCode, if (first == "111111") "222222" else "111111")
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        // A wrong code shows the generic error and empties the code field.
        assertEquals("", view<EditText>(R.id.pvInputCode).text.toString())

        assertFalse(view<Button>(R.id.btnResendCode).isEnabled)
        // Idling 61 seconds of main-looper time is enough for the resend button to come back.
        idle(Duration.ofSeconds(61))
        assertTrue(view<Button>(R.id.btnResendCode).isEnabled)
        // The old code is removed, so the lookup below only succeeds if the resend issued a new
        // one.
        server.codes.remove("+84912345678")
        click(R.id.btnResendCode)
        assertFalse(view<Button>(R.id.btnResendCode).isEnabled)
        // Typing the full code submits it with no extra click.
        type(R.id.pvInputCode, server.codes.getValue("+84912345678"))

        assertTrue(screen() is VerificationInfoFragment)
        assertEquals(true, verified(R.id.vsvPhoneNumber))
        click(R.id.btnRedeemOffer)
        assertTrue(screen() is OfferDetailFragment)
    }

    @Test
    fun changePhone_validatesThenVerifiesTheNewNumber() {
        val id = toVerificationInfo(listOf("phone"))
        verify(R.id.vsvPhoneNumber)
        clickSpan(R.id.tvVerificationDescription, "Change phone number")
        assertTrue(screen() is ChangePhoneNumberFragment)
        // The country code starts from the account's current number.
        assertEquals("+84", view<TextView>(R.id.tvCountryCode).text.toString())

        click(R.id.btnSendCode)
        assertEquals("Please input phone number", error(R.id.tilPhoneNumber))
        type(R.id.etPhoneNumber, "12345")
        click(R.id.btnSendCode)
        // A number too short for +84 is invalid; switching the picker to US updates the shown code
        // to +1.
        assertEquals("Invalid phone number", error(R.id.tilPhoneNumber))
        view<CountryCodePicker>(R.id.ccpPicker).setCountryForNameCode("US")
        assertEquals("+1", view<TextView>(R.id.tvCountryCode).text.toString())
        type(R.id.etPhoneNumber, "2025550123")
        click(R.id.btnSendCode)
        assertTrue(screen() is VerifyCodeFragment)
        type(R.id.pvInputCode, server.codes.getValue("+12025550123"))

        assertTrue(screen() is VerificationInfoFragment)
        assertEquals(true, verified(R.id.vsvPhoneNumber))
        // The server profile holds only the new number, verified, stored apart from its country
        // code.
        val phones = profile(id)["phones"] as List<*>
        assertEquals(listOf(mapOf("phone_number" to "2025550123", "country_code" to "+1", "verified" to true)), phones)
    }

    @Test
    fun email_verifiesTheEmailThenChangeValidatesAndVerifiesTheNewAddress() {
        var id = toVerificationInfo(listOf("email"))
        verify(R.id.vsvEmail)
        assertTrue(view<TextView>(R.id.tvVerificationDescription).text.contains("an@example.com"))
        click(R.id.btnSendCode)
        assertTrue(screen() is VerifyCodeFragment)
        type(R.id.pvInputCode, server.codes.getValue("an@example.com"))
        assertTrue(screen() is VerificationInfoFragment)
        assertEquals(true, verified(R.id.vsvEmail))
        assertEquals(listOf(mapOf("email" to "an@example.com", "verified" to true)), profile(id)["emails"])

        // The change part needs a fresh user, so the stored credifyId is cleared before another
        // account is made.
        SharedObject.instance.clearCredifyId()
        id = toVerificationInfo(listOf("email"))
        verify(R.id.vsvEmail)
        clickSpan(R.id.tvVerificationDescription, "Change email")
        assertTrue(screen() is ChangeEmailFragment)
        click(R.id.btnSendCode)
        assertEquals("Please input email", error(R.id.tilEmail))
        type(R.id.etEmail, "an@")
        click(R.id.btnSendCode)
        assertEquals("Invalid email", error(R.id.tilEmail))
        type(R.id.etEmail, "an.nguyen@example.com")
        click(R.id.btnSendCode)
        assertTrue(screen() is VerifyCodeFragment)
        type(R.id.pvInputCode, server.codes.getValue("an.nguyen@example.com"))

        assertTrue(screen() is VerificationInfoFragment)
        assertEquals(true, verified(R.id.vsvEmail))
        // The new address replaces the old one on the server and is marked verified.
        assertEquals(listOf(mapOf("email" to "an.nguyen@example.com", "verified" to true)), profile(id)["emails"])
    }

    /** Logs the seeded user in, with the host pushing [hostClaims]: the verification screen opens. */
    private fun toVerificationInfo(scopes: List<String>?): String {
        val id = createAccount()
        open(scopes, id)
        click(R.id.btnNext)
        type(R.id.etPassword, password)
        click(R.id.btnNext)
        assertTrue(screen() is VerificationInfoFragment)
        return id
    }

    /**
     * The host: shows with showOffer the seed's offer that needs a verified phone, email and profile,
     * or the first offer with its verified scopes replaced by [scopes].
     */
    private fun open(scopes: List<String>?, credifyId: String?) {
        // Fetches the offers synchronously for the host's user and the given credifyId.
        val offers = sdk.getOfferList(GetOfferListParam(null, null, user.id, credifyId)).blockingFirst().offerList
        val o = if (scopes == null) offers.first { it.offerCode == "VERIFIED-LOAN" } else offers.first()
        val c = o.campaign
        // The offer is rebuilt field by field: everything is copied from the fetched one except
        // the campaign's scope list, and the campaign's last argument is passed as false.
        val offer = if (scopes == null) o else Offer(o.id, o.offerCode, OfferCampaign(c.id, c.consumer, c.name, c.description,
            c.publishedAt, c.extraSteps, c.levels, c.thumbnailUrl, scopes, false), o.evaluationResult, o.conditionList, o.providerId)
        sdk.showOffer(app, offer, user, credifyId, "Market", object : CredifySDK.PushClaimCallback {
            override fun onPushClaim(credifyId: String, user: UserProfile, resultCallback: CredifySDK.PushClaimResultCallback) {
                pushed.add(credifyId)
                // Claims reach the server before onPush runs and before the SDK hears the result.
                if (pushResult) pushClaims(credifyId, *hostClaims.toTypedArray())
                onPush()
                resultCallback.onPushClaimResult(pushResult)
            }
        }, object : CredifySDK.OfferPageCallback {
            override fun onClose() {}
        })
        // showOffer only starts an activity intent on the application; the test builds
        // CredifyActivity from that intent itself.
        activity = Robolectric.buildActivity(CredifyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun profile(id: String) = synchronized(server.store) {
        // Reads the account's profile map in the same form the server returns it, holding the
        // store's lock.
        AccountRoutes.individual(server.store.accounts.getValue(id))["profile"] as Map<String, Any?>
    }

    /**
     * Every action helper calls this, advancing the main looper by 500 ms.
     */
    override fun idle() = idle(Duration.ofMillis(500))

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.flContainer)

    /**
     * Looks up views in whatever fragment is in the container now, so each call reaches the
     * current screen.
     */
    private fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick(); idle()
    }

    private fun type(id: Int, text: String) {
        view<EditText>(id).setText(text); idle()
    }

    private fun error(id: Int) = view<TextInputLayout>(id).error?.toString()

    /**
     * A row counts as verified when its Verify button is not visible.
     */
    private fun verified(id: Int) = view<VerificationStatusView>(id).findViewById<View>(R.id.tvVerify).visibility != View.VISIBLE

    private fun verify(row: Int) {
        view<VerificationStatusView>(row).findViewById<View>(R.id.tvVerify).performClick(); idle()
        assertTrue(screen() is SendVerificationCodeFragment)
    }

    private fun clickSpan(id: Int, text: String) {
        val tv = view<TextView>(id)
        val spanned = tv.text as Spanned
        // The description must hold exactly one clickable span, and its text is checked before it
        // is clicked.
        val span = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single()
        assertEquals(text, spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())
        span.onClick(tv); idle()
    }

}
