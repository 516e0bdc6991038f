/*
 * Tests ReferralRepository against the server run by ServerRule. Two referrals are started for
 * different users, and the list is filtered by status and user. Opening the first referral's
 * returned link moves it from PENDING to COMPLETED. The cached referral status set is then added
 * to twice and removed from. The account has to be signed up before any referral is started, and
 * the link has to be fetched before the COMPLETED checks.
 */
package one.credify.core.data

import one.credify.core.ServerRule
import one.credify.core.entity.GetReferralListRequest
import one.credify.core.entity.StartReferralRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun startListAndStatusSet() {
        rule.signUp()
        val repository = ReferralRepository()
        val link = repository.startReferral(StartReferralRequest(null, null, "912345678", "84", "DEMO-LOAN", "client-1", "user-1")).blockingGet()
        // This second referral has no phone or country code and belongs to user-2. It stays
        // PENDING, which shows that completing user-1's link leaves other users' referrals alone.
        repository.startReferral(StartReferralRequest(null, null, null, null, "DEMO-LOAN", "client-1", "user-2")).blockingGet()

        // Reads page 1 with a limit of 50, which is more than this test creates, so the size
        // checks see every matching referral.
        fun list(status: String, user: String) = repository.getReferralList(GetReferralListRequest(1, 50, status, user)).blockingGet().referralList
        assertEquals(1, list("PENDING", "user-1").size)
        assertTrue(list("COMPLETED", "user-1").isEmpty())
        // Fetching the returned URL with a plain HTTP client, and closing the response, is all it
        // takes to complete the referral.
        OkHttpClient().newCall(Request.Builder().url(link).build()).execute().close()
        assertEquals("DEMO-LOAN", list("COMPLETED", "user-1").single().offer.offerCode)
        assertTrue(list("PENDING", "user-1").isEmpty())
        assertEquals(1, list("PENDING", "user-2").size)

        // Adding the same key twice must leave a single entry in SharedPrefs.referralStatusSet,
        // which is the store the repository writes to.
        repository.addReferralStatus("user-1_0000_DEMO-LOAN")
        repository.addReferralStatus("user-1_0000_DEMO-LOAN")
        assertEquals(setOf("user-1_0000_DEMO-LOAN"), SharedPrefs.referralStatusSet)
        repository.removeReferralStatus("user-1_0000_DEMO-LOAN")
        // Removal is checked through getReferralStatusSet rather than SharedPrefs, so both ways of
        // reading the set are covered.
        assertFalse(repository.getReferralStatusSet().contains("user-1_0000_DEMO-LOAN"))
    }
}
