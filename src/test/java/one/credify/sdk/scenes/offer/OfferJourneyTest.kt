/*
 * Drives the offer journeys end to end under Robolectric: each test calls showOffer as a host
 * would, then launches the CredifyActivity from the intent it started and checks which screens,
 * texts and outgoing intents follow. recreate() rebuilds the last launched activity, as on
 * rotation, to show each screen survives its saved state. The tests share the closed counter,
 * which the page callback bumps on each close, and the controllers list, which recreate() reads.
 * The detail tests go through detail(), which creates and logs in an account and stores its id in
 * credifyId before the redeem test reuses it.
 */
package one.credify.sdk.scenes.offer

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.custom.ScopeItemView
import one.credify.common.ui.custom.SpreadInsideTextView
import one.credify.core.data.SharedPrefs
import one.credify.sdk.CredifySDK
import one.credify.sdk.R
import one.credify.sdk.SdkHost
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.scenes.CredifyActivity
import one.credify.sdk.scenes.account.create.CreateAccountFragment
import one.credify.sdk.scenes.account.login.LoginFragment
import one.credify.sdk.scenes.offer.detail.OfferDetailFragment
import one.credify.sdk.scenes.offer.detailWithoutOIDC.OCBOfferDetailWithoutOIDCFragment
import one.credify.sdk.scenes.offer.redeemSuccess.RedeemOfferSuccessFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfferJourneyTest : SdkHost() {
    /**
     * Counts onClose calls; the tests expect exactly 1 after one finish, so a second close report
     * would fail them.
     */
    private var closed = 0
    /**
     * Answers every push-claim request with success at once, so flows that push claims go on
     * without host logic.
     */
    private val pushClaim = object : CredifySDK.PushClaimCallback {
        override fun onPushClaim(credifyId: String, user: UserProfile, resultCallback: CredifySDK.PushClaimResultCallback) =
            resultCallback.onPushClaimResult(true)
    }
    private val pageCallback = object : CredifySDK.OfferPageCallback {
        override fun onClose() { closed++ }
    }

    /** showOffer as the host calls it, then the CredifyActivity it started. */
    private fun show(code: String, credifyId: String? = null, offerCredifyId: String? = credifyId, context: Context = host): CredifyActivity {
        // offerCredifyId defaults to credifyId; passing null for it, as the second journey does,
        // gives an offer without an id while the user still has one.
        sdk.showOffer(context, offer(code, offerCredifyId), user, credifyId, "Demo Market", pushClaim, pageCallback)
        // The cast needs a ContextWrapper, which both the host and the Application are; its shadow
        // recorded the intent the SDK started.
        return launch(shadowOf(context as ContextWrapper).nextStartedActivity)
    }

    /**
     * Every controller built, in launch order, so recreate() acts on the most recent activity.
     */
    private val controllers = mutableListOf<ActivityController<CredifyActivity>>()

    /**
     * setup() takes the activity through create, start and resume; idle() then lets posted work
     * run before anything is asserted.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(CredifyActivity::class.java, intent).also { controllers += it }.setup().get().also { idle() }

    /** The system recreates the last activity (a rotation): its one screen comes back from the saved state. */
    private fun recreate() = controllers.last().recreate().get().also { idle(); assertEquals(1, it.supportFragmentManager.fragments.size) }

    /**
     * The top screen is the fragment added last; with no fragment, last() throws.
     */
    private val CredifyActivity.screen get() = supportFragmentManager.fragments.last()

    @Test
    fun overviewLeadsToCreateAccountOrLoginAndReportsClosing() {
        // The first activity is discarded: only the recreated one is checked, so the overview must
        // rebuild from saved state.
        val overview = show("CASHBACK").let { recreate() }
        assertEquals("You are logged in to Demo Market", overview.text(R.id.tvLoggedInToProvider))
        assertEquals("Exclusive for An Nguyen", overview.text(R.id.tvBenefitTo))
        assertEquals("1% cashback", overview.text(R.id.tvBenefitInfo))
        assertEquals("Create digital passport", overview.text(R.id.btnNext))
        overview.findViewById<Button>(R.id.btnNext).performClick()
        idle()
        assertTrue(overview.screen is CreateAccountFragment)
        assertTrue(recreate().screen is CreateAccountFragment)
        // Finishing the activity reports exactly one close to the page callback.
        controllers.last().get().finish()
        assertEquals(1, closed)

        sdk.clearCache()
        // A host may pass its application context: the screen then starts in a new task.
        val withId = show("CASHBACK", "credify-1", null, RuntimeEnvironment.getApplication())
        assertTrue(withId.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // With a credifyId the same button leads to login instead of creating a passport.
        assertEquals("Log in", withId.text(R.id.btnNext))
        withId.findViewById<Button>(R.id.btnNext).performClick()
        idle()
        assertTrue(withId.screen is LoginFragment)
        assertTrue(recreate().screen is LoginFragment)

        // An overview intent without the offer and user extras makes the activity finish at once.
        val bad = launch(Intent(host, CredifyActivity::class.java).putExtra("INTENT_PAGE_TYPE", "OFFER_OVERVIEW"))
        assertTrue(bad.isFinishing)
    }

    @Test
    fun referralOfferStartsTheReferralAndOpensItsDeepLink() {
        val page = show("DEMO-LOAN").let { recreate() }
        sdk.clearCache() // Start referral gets the API-key token itself
        assertTrue(page.screen is OCBOfferDetailWithoutOIDCFragment)
        assertEquals("Silver", page.text(R.id.tvBenefitInfo))
        page.findViewById<Button>(R.id.btnStartReferral).performClick()
        val opened = await { shadowOf(page).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.startsWith(server.baseUrl + "referrals/"))
        // Starting the referral stores exactly one entry in the saved referral status set.
        assertEquals(setOf("local-1_0000_DEMO-LOAN"), SharedPrefs.referralStatusSet)

        sdk.updateApiKey("unknown-key") // a failed start shows the server's message
        page.findViewById<Button>(R.id.btnStartReferral).performClick()
        assertEquals("invalid_api_key", await { ShadowToast.getTextOfLatestToast() })
        // A failed start opens no activity.
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    /**
     * Set by detail() so a test can log the same account in again after clearing the cache.
     */
    private lateinit var credifyId: String

    /** The offer detail of CASHBACK for a user sharing phone, email and profile, once its claims are loaded; its scope rows. */
    private fun detail(): Pair<CredifyActivity, List<ScopeItemView>> {
        credifyId = createAccount(Triple("phone", "phone_number", "+84912345678"),
            Triple("email", "email", "an@example.com"), Triple("profile", "name", "An Nguyen"))
        // blockingGet waits for the login, so the user's session exists before the detail screen
        // loads its claims.
        sdk.authenticateWithPassword(credifyId, password).blockingGet()
        show("CASHBACK", credifyId).nextScreen(OfferDetailFragment.create(credifyId, offer("CASHBACK", credifyId), password), false, false, false)
        idle()
        val activity = recreate()
        // Waits until the content list shows the email, the sign that the claims are loaded;
        // before that it holds fewer rows.
        val rows = await { activity.findViewById<LinearLayout?>(R.id.lnContent)?.takeIf { "an@example.com" in it.texts() } }
        // Every child of the list is cast to ScopeItemView; any other child view would throw
        // ClassCastException.
        return activity to (0 until rows.childCount).map { rows.getChildAt(it) as ScopeItemView }
    }

    @Test
    fun offerDetailEvaluatesTheSharedScopesAndRedeems() {
        val (activity, scopes) = detail()
        // Once the claims are loaded, the consumer's own scope (phone) comes first, then every scope the user shares.
        assertEquals(listOf("phone", "phone", "email", "profile"), scopes.map { it.tag })
        // Only the email and profile rows can be toggled; both phone rows are fixed.
        assertEquals(listOf(false, false, true, true), scopes.map { it.isEnabled })

        // Unchecking profile starts a new evaluation, whose result replaces the extra benefit
        // text.
        scopes[3].isChecked = false
        val info = { activity.text(R.id.tvExtraBenefitInfo) }
        await { info().takeIf { it == "3% cashback" } }

        sdk.clearCache() // without the user's session redeeming fails, with the server's message
        activity.findViewById<Button>(R.id.btnConnect).performClick()
        assertEquals("unauthorized", await { ShadowToast.getTextOfLatestToast() })
        sdk.authenticateWithPassword(credifyId, password).blockingGet()
        activity.findViewById<Button>(R.id.btnConnect).performClick()
        // With the session restored the same click redeems and the success screen follows.
        val success = await { activity.screen as? RedeemOfferSuccessFragment }
        // A SpreadInsideTextView holds its value as the second child.
        val value = { id: Int -> (success.requireView().findViewById<SpreadInsideTextView>(id).getChildAt(1) as TextView).text.toString() }
        assertEquals("offer-2", value(R.id.sitOfferID))
        // Two-digit hour and minute, then day, month and a four-digit year.
        assertTrue(value(R.id.sitTimestamp).matches(Regex("\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d{4}")))
        success.requireView().findViewById<Button>(R.id.btnOpenConsumerWebsite).performClick()
        val website = shadowOf(activity).nextStartedActivityForResult
        assertEquals("https://bank.example/", website.intent.dataString)
        // The website is opened for a result with request code 10000.
        assertEquals(10000, website.requestCode)

        // The success page is the last screen: its back arrow closes the activity, once, and nothing is redeemed again.
        success.requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar).getChildAt(0).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(1, closed)
        // One approval row in the server's store shows the back arrow did not submit the redeem
        // again.
        assertEquals(1, server.store.table("approvals").size)
    }

    @Test
    fun evaluationRunsOffTheMainThreadAndALateResultChangesNothing() {
        val (activity, scopes) = detail()
        // Counts the server's logged calls to the evaluate endpoint of offer-2.
        val evaluations = { server.log.count { it.contains("/offers/offer-2/evaluate") } }
        scopes[3].isChecked = false
        // the server has the evaluation while the main looper stands still
        val end = System.currentTimeMillis() + 5000
        // The main looper is not idled here, so the request can only reach the server if it was
        // sent off the main thread; gives up after 5 s.
        while (evaluations() == 0) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(10) }
        await { activity.text(R.id.tvExtraBenefitInfo).takeIf { it == "3% cashback" } }

        // the next result arrives, and the user leaves the screen (its view goes) before what it posted runs
        scopes[3].isChecked = true
        idle()
        val looper = shadowOf(getMainLooper())
        // Waits, without running it, until the result is posted to the main looper; the bound is
        // 10 s from the first wait.
        while (looper.isIdle) { assertTrue(System.currentTimeMillis() < end + 5000); Thread.sleep(5) }
        // Runs just that one task; anything else posted stays queued until the screen is gone.
        looper.runOneTask()
        assertEquals(2, evaluations())
        // Replacing the detail screen destroys its view; the idle() that follows runs the queued
        // work, and the test passes only if that work throws nothing.
        activity.supportFragmentManager.beginTransaction().replace(R.id.flContainer, Fragment()).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()
        idle()
    }

    /**
     * Collects every TextView text depth-first; buttons are TextViews, so their labels count too.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
