/*
 * Drives eKYC in Robolectric from the verification screen. The eKYC row's Verify button opens a
 * document sheet, and the chosen button starts VNPTKYCActivity for a result. VNPTKYCActivity then
 * starts VnptIdentityActivity. The test answers that activity's capture and portrait steps by
 * hand, then passes each activity's result up to the one that started it. The static card and face
 * on VnptIdentityActivity decide what that activity reports. They are set in setUp and cleared in
 * tearDown, and tests replace the card to reach each server status.
 */
package one.credify.sdk.scenes.ekyc

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import app.ekyc.capture.CaptureScreen
import com.vnptit.idg.sdk.activity.VnptIdentityActivity
import com.vnptit.idg.sdk.activity.VnptPortraitActivity
import one.credify.sdk.CredifySDK
import one.credify.sdk.R
import one.credify.sdk.SdkHost
import one.credify.sdk.SharedObject
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.scenes.CredifyActivity
import one.credify.sdk.scenes.account.verificationInfo.VerificationInfoFragment
import one.credify.sdk.scenes.ekyc.vnpt.VNPTKYCActivity
import one.credify.server.AccountRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * eKYC from the verification screen (reached through showOffer → login, the offer asking for a
 * verified profile): the document sheet, VNPTKYCActivity, the VNPT SDK stand-in, the upload to the
 * server stand-in and the result back on the verification screen.
 */
@RunWith(RobolectricTestRunner::class)
class KycJourneyTest : SdkHost() {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: CredifyActivity
    /**
     * The account logged in by toVerificationInfo; tests read its stored identity through this id.
     */
    private lateinit var accountId: String

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        SharedObject.instance.clearCredifyId()
        VnptIdentityActivity.card = card("079200001234", "LEE ANN")
        VnptIdentityActivity.face = "Ann"
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        VnptIdentityActivity.card = null
        VnptIdentityActivity.face = null
    }

    @Test
    fun passport_goodResultsUploadAttachThePendingIdentityAndVerifyTheRow() {
        // The account is marked PENDING before login, so the upload attaches it.
        toVerificationInfo(pending = true)
        assertFalse(verified())

        // With recreate, the test also checks that the recreated VNPTKYCActivity waits for the
        // running capture instead of starting another.
        val result = kyc(R.id.btnPassport, recreate = true)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The new securing status comes back to CredifyActivity as a result extra, and the server
        // stores the same value.
        assertEquals("ATTACHING", result.resultIntent.getStringExtra("NEW_SECURING_STATUS_RESULT"))
        assertTrue(verified())
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        val identity = synchronized(server.store) { AccountRoutes.individual(server.store.accounts.getValue(accountId)) }
        assertEquals("ATTACHING", identity["securing_status"])
        @Suppress("UNCHECKED_CAST")
        val giid = (identity["profile"] as Map<String, Any?>)["giid"] as Map<String, Any?>
        assertEquals("079200001234", giid["value"])
        // The passport button sets the document type stored with the id number.
        assertEquals("PASSPORT", giid["giid_type"])
        assertEquals(true, giid["verified"])
    }

    @Test
    fun vnptErrorShowsTheUnmanagedErrorAndCancellingChangesNothing() {
        toVerificationInfo()
        // The vendor's server refuses a request whose access token it does not know.
        val refused = kyc { it.apply { putExtra("ACCESS_TOKEN", "") } }
        // The refused request ends cancelled with the generic toast, and no upload reaches the
        // server.
        assertEquals(Activity.RESULT_CANCELED, refused.resultCode)
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(server.log.any { it.startsWith("POST /kyc/") })

        ShadowToast.reset()
        // Cancelling the document capture returns no extras and shows no toast.
        val cancelled = kyc(cancel = true)
        assertEquals(Activity.RESULT_CANCELED, cancelled.resultCode)
        assertNull(cancelled.resultIntent?.extras)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertFalse(verified())
        assertTrue(screen() is VerificationInfoFragment)
    }

    @Test
    fun serverStatusesShowTheirMessages() {
        toVerificationInfo()
        // A card marked not real makes eKYC fail; below, a card with no name counts as an invalid
        // document.
        VnptIdentityActivity.card = card("079200001234", "LEE ANN").apply { real = false }
        kyc()
        assertEquals("eKYC failed. Please try again", ShadowToast.getTextOfLatestToast())

        VnptIdentityActivity.card = card("079200001234", null)
        kyc(R.id.btnPassport)
        assertEquals("The document is invalid", ShadowToast.getTextOfLatestToast())

        // A second account that already holds the same kyc_id makes this document count as in use.
        val other = with(server) { synchronized(store) { AccountRoutes.run { newAccount("x", emptyMap(), emptyMap()) } } }
        other.data["kyc_id"] = "079200001234"
        VnptIdentityActivity.card = card("079200001234", "LEE ANN")
        kyc(R.id.btnDrivingLicence)
        assertEquals("This document is already in use", ShadowToast.getTextOfLatestToast())
        assertFalse(verified())
    }

    @Test
    fun launchWithAMissingExtraFinishesWithNoResult() {
        toVerificationInfo()
        val request = chooseDocument(R.id.btnIdentityCard)
        // Without the PASSWORD extra, VNPTKYCActivity finishes at once, cancelled, with no result
        // intent and without starting the VNPT activity.
        request.intent.removeExtra("PASSWORD")
        val kyc = Robolectric.buildActivity(VNPTKYCActivity::class.java, request.intent).setup().get()
        assertTrue(kyc.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kyc).resultCode)
        assertNull(shadowOf(kyc).resultIntent)
        assertNotEquals(VnptIdentityActivity::class.java.name, shadowOf(kyc).nextStartedActivityForResult?.intent?.component?.className)
    }

    /**
     * The eKYC row's Verify, then [document] in the sheet: VNPTKYCActivity starts the VNPT SDK
     * (its request [vnpt] may alter; the user may leave its capture), gets its result, uploads, and
     * its own result goes back to CredifyActivity. With [recreate] the system recreates VNPTKYCActivity
     * while the capture is open, and the recreated one waits for it. Returns VNPTKYCActivity.
     */
    private fun kyc(document: Int = R.id.btnIdentityCard, cancel: Boolean = false, recreate: Boolean = false, vnpt: (Intent) -> Intent = { it }): ShadowActivity {
        val request = chooseDocument(document)
        assertEquals(10002, request.requestCode)
        val controller = Robolectric.buildActivity(VNPTKYCActivity::class.java, request.intent).setup()
        // setup runs create and resume, and by then VNPTKYCActivity must have started
        // VnptIdentityActivity for a result.
        val sdkRequest = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(VnptIdentityActivity::class.java.name, sdkRequest.intent.component!!.className)
        val kyc = if (!recreate) controller.get() else {
            // Draining the queue of started activities means any start by the recreated activity
            // would show up, and the assertion expects none.
            generateSequence { shadowOf(controller.get()).nextStartedActivityForResult }.count() // what was started so far
            controller.recreate().get().also { assertNull(shadowOf(it).nextStartedActivityForResult) }
        }
        // The VNPT activity is only created, from a copy of the request that vnpt may alter.
        val sdk = Robolectric.buildActivity(VnptIdentityActivity::class.java, vnpt(Intent(sdkRequest.intent))).create().get()
        // The capture screens (tested with the capture area) answer: the document, then the portrait.
        shadowOf(sdk).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == CaptureScreen::class.java.name }?.let {
            // The capture is answered only if a CaptureScreen was started; a cancel sends no data,
            // otherwise an image path is sent.
            shadowOf(sdk).receiveResult(it.intent, if (cancel) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                if (cancel) null else Intent().putExtra(CaptureScreen.EXTRA_IMAGE_PATH, "front.jpg"))
        }
        // The portrait step, when started, is always answered OK with a path.
        shadowOf(sdk).nextStartedActivityForResult?.takeIf { it.intent.component!!.className == VnptPortraitActivity::class.java.name }?.let {
            shadowOf(sdk).receiveResult(it.intent, Activity.RESULT_OK, Intent().putExtra(VnptPortraitActivity.PORTRAIT_PATH, "portrait.jpg"))
        }
        assertTrue(sdk.isFinishing)
        // Results are handed up by hand: VNPT activity to VNPTKYCActivity, then to
        // CredifyActivity. Each hand-off is followed by idle so the upload and screen updates run.
        shadowOf(kyc).receiveResult(sdkRequest.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        idle()
        assertTrue(kyc.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
        idle()
        return shadowOf(kyc)
    }

    private fun chooseDocument(document: Int): ShadowActivity.IntentForResult {
        view<View>(R.id.vsvKYC).findViewById<View>(R.id.tvVerify).performClick(); idle()
        // The sheet is the latest dialog; its document button starts VNPTKYCActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(document).performClick(); idle()
        return shadowOf(activity).nextStartedActivityForResult
    }

    /**
     * Birthday and holder are fixed; a null name gives the invalid-document case.
     */
    private fun card(id: String, name: String?) = VnptIdentityActivity.Card().apply {
        this.id = id; this.name = name; birthDay = "01/02/1990"; holder = "Ann"
    }

    /**
     * Logs a new user in to the seed's offer that needs a verified phone, email and profile; the host
     * pushes an unverified profile, so the verification screen opens.
     */
    private fun toVerificationInfo(pending: Boolean = false) {
        accountId = createAccount()
        // PENDING is written straight into the stored identity before showOffer.
        if (pending) synchronized(server.store) {
            AccountRoutes.individual(server.store.accounts.getValue(accountId))["securing_status"] = "PENDING"
        }
        sdk.showOffer(app, offer("VERIFIED-LOAN", accountId), user, accountId, "Market", object : CredifySDK.PushClaimCallback {
            override fun onPushClaim(credifyId: String, user: UserProfile, resultCallback: CredifySDK.PushClaimResultCallback) {
                // The host pushes only an unverified profile claim.
                pushClaims(credifyId, Triple("profile", "profile_verified", "false"))
                resultCallback.onPushClaimResult(true)
            }
        }, object : CredifySDK.OfferPageCallback {
            override fun onClose() {}
        })
        activity = Robolectric.buildActivity(CredifyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        // Next, password, Next: the login path, since the account already has a credifyId.
        view<View>(R.id.btnNext).performClick(); idle()
        view<EditText>(R.id.etPassword).setText(password); idle()
        view<View>(R.id.btnNext).performClick(); idle()
        assertTrue(screen() is VerificationInfoFragment)
    }

    override fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.flContainer)

    private fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById(id)

    /**
     * The eKYC row is verified once its Verify button is no longer visible.
     */
    private fun verified() = view<View>(R.id.vsvKYC).findViewById<View>(R.id.tvVerify).visibility != View.VISIBLE
}
