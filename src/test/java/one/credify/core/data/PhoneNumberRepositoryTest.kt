/*
 * Checks PhoneNumberRepository's send, resend and verify calls after ServerRule.signUp, reading
 * the codes the server keeps under the full number with country code.
 */
package one.credify.core.data

import one.credify.core.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class PhoneNumberRepositoryTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun sendResendAndVerify() {
        rule.signUp()
        val repository = PhoneNumberRepository()
        assertTrue(repository.sendNewPhoneNumber("912345678", "84").blockingGet().success)
        // first is kept because resending may issue a different code.
        val first = rule.server.codes["+84912345678"]
        assertNotNull(repository.resendSMS("912345678", "84").blockingGet())
        val code = rule.server.codes["+84912345678"]!!

        // Picks a code sure to differ from the current one, which the server refuses with 400.
        val wrong = if (code == "000000") "111111" else "000000"
        val error = repository.verifyPhoneNumber("912345678", "84", wrong).test().apply { awaitTerminalEvent() }.errors().single()
        assertEquals(400, (error as HttpException).code())
        // If the resend changed the code, the first one is refused too.
        if (first != code) repository.verifyPhoneNumber("912345678", "84", first!!).test().apply { awaitTerminalEvent() }.assertError(HttpException::class.java)

        // The current code verifies the number, stored without the country code and marked
        // verified.
        val phone = repository.verifyPhoneNumber("912345678", "84", code).blockingGet().identity.profile.phones!!.single()
        assertEquals("912345678", phone.phoneNumber)
        assertTrue(phone.verified)
    }
}
