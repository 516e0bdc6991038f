/*
 * Tests CredifySDK as a host app uses it, with the server, SDK and activity that SdkHost sets up.
 * It checks how Builder and getInstance behave when no SDK is held. It also checks how
 * showReferralResult pages through completed referrals in a RedeemOfferSuccessDialog, reports
 * through its callback, and empties the cached status set so the same referrals are not shown
 * twice. Callback events are collected with await, which idles the main looper while polling.
 */
package one.credify.sdk

import android.widget.Button
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import one.credify.core.data.SharedPrefs
import one.credify.sdk.core.request.StartReferralParam
import one.credify.sdk.scenes.offer.redeemSuccess.RedeemOfferSuccessDialog
import one.credify.sdk.utils.StringUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CredifySDKTest : SdkHost() {

    @Test
    fun builderAndGetInstance() {
        // Reflection clears the sdk field of SharedObject.instance, undoing the build in SdkHost's
        // setup. getInstance then has nothing to return and throws IllegalAccessException.
        SharedObject::class.java.getDeclaredField("sdk").apply { isAccessible = true }.set(SharedObject.instance, null)
        assertThrows(IllegalAccessException::class.java) { CredifySDK.getInstance() }
        val app = RuntimeEnvironment.getApplication()
        // An empty API key makes build throw IllegalArgumentException. The next check shows that a
        // failed build leaves no instance behind.
        assertThrows(IllegalArgumentException::class.java) { CredifySDK.Builder().withContext(app).withApiKey("").build() }
        assertThrows(IllegalAccessException::class.java) { CredifySDK.getInstance() }
        val built = CredifySDK.Builder().withContext(app).withApiKey("test-api-key").build()
        assertSame(built, CredifySDK.getInstance())
    }

    @Test
    fun showReferralResultPagesThroughTheCompletedReferralsOnce() {
        val referrals = SharedObject.instance.api.referralUseCase
        // Two referrals are started and completed, and each one's status key is cached, so both
        // are waiting to be shown.
        listOf("DEMO-LOAN", "CASHBACK").forEach { code ->
            val link = referrals.startReferral(StartReferralParam(null, null, phone.phoneNumber, "84", code, "org-demo-lender", user.id)).blockingGet()
            OkHttpClient().newCall(Request.Builder().url(link).build()).execute().close()
            referrals.addReferralStatus(StringUtil.buildReferralStatusForCaching(user.id, code))
        }
        sdk.clearCache() // the referral list gets the API-key token itself
        val events = mutableListOf<String>()
        val callback = object : CredifySDK.OnShowReferralResultCallback {
            override fun onShow() { events += "show" }
            override fun onError(ex: Exception) { events += "error" }
            override fun onClose() { events += "close" }
        }
        sdk.showReferralResult(host, user, "Demo Market", callback)
        // Waits for the first callback event; by then the dialog has been created.
        await { events.firstOrNull() }
        val dialog = ShadowDialog.getLatestDialog() as RedeemOfferSuccessDialog
        val page = { dialog.findViewById<TextView>(R.id.tvPageNumber)!!.text.toString() }
        // The page label counts from 1 over the two completed referrals, so it reads 1/2 and then
        // 2/2. On the last page btnNext is disabled.
        assertEquals("1/2", page())
        dialog.findViewById<Button>(R.id.btnNext)!!.performClick()
        assertEquals("2/2", page())
        assertEquals(false, dialog.findViewById<Button>(R.id.btnNext)!!.isEnabled)
        dialog.findViewById<Button>(R.id.btnPrevious)!!.performClick()
        assertEquals("1/2", page())
        // The cached status set is already empty while the dialog is still open.
        assertTrue(SharedPrefs.referralStatusSet.isEmpty())
        dialog.dismiss()
        idle()
        // Dismissing the dialog reports close. show fired once and error never fired.
        assertEquals(listOf("show", "close"), events)

        // Every referral was seen: nothing to show the next time.
        sdk.showReferralResult(host, user, "Demo Market", callback)
        // With nothing left to show, the callback receives only onClose.
        await { events.getOrNull(2) }
        assertEquals(listOf("show", "close", "close"), events)

        server.shutdown()
        // With the server stopped, the referral request fails and the failure arrives as onError.
        sdk.showReferralResult(host, user, null, callback)
        await { events.getOrNull(3) }
        assertEquals("error", events[3])
    }
}
