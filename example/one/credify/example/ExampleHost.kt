/*
 * The example host: it does a host app's part with the SDK and no more. Robolectric is the Android
 * host here, so main() runs ExampleHost under JUnit (README "Start"). It builds the SDK against the
 * server stand-in, gets the offers for its user and shows the first one; a scripted user then creates
 * a digital passport, which makes the SDK ask the host to push its user's claims. It prints a line
 * per callback and writes each screen shown as a PNG file under target/example.
 */
package one.credify.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import java.io.File
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import one.credify.sdk.CredifySDK
import one.credify.sdk.R
import one.credify.sdk.core.model.Environment
import one.credify.sdk.core.model.Name
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.server.CredifyServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

fun main() {
    val result = JUnitCore.runClasses(ExampleHost::class.java)
    result.failures.forEach { println("FAILED: ${it.trace}") }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExampleHost {
    private val server = CredifyServer()
    private val user = UserProfile("host-user-1", Name("An", "Nguyen", null, null, true),
        Phone("912345678", "+84", true), "an.nguyen@example.com", "1990-01-01", null)

    @Test
    fun run() {
        // The server URLs are settings: here the stand-in on 127.0.0.1 at a free port.
        System.setProperty("credify.api.url", server.start())
        System.setProperty("credify.ws.url", server.wsUrl)
        println("server stand-in: ${server.baseUrl}")
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val sdk = CredifySDK.Builder().withContext(host).withApiKey(API_KEY).withEnvironment(Environment.DEVELOP).build()
            val offers = sdk.getOfferList(GetOfferListParam(user.phone.phoneNumber, user.phone.countryCode, user.id, null)).blockingFirst()
            println("getOfferList: ${offers.offerList.map { it.offerCode }}, credifyId=${offers.credifyId}")
            sdk.showOffer(host, offers.offerList.first(), user, offers.credifyId, "Example Market", object : CredifySDK.PushClaimCallback {
                override fun onPushClaim(credifyId: String, user: UserProfile, resultCallback: CredifySDK.PushClaimResultCallback) {
                    println("onPushClaim: credifyId=$credifyId user=${user.id}")
                    Thread { resultCallback.onPushClaimResult(pushClaims(credifyId, user)) }.start()
                }
            }, object : CredifySDK.OfferPageCallback {
                override fun onClose() = println("onClose: the offer page closed")
            })

            // The screen the SDK started, as Android would start it.
            val started = shadowOf(host).nextStartedActivity
            val screen = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
            settle(1)
            snapshot(screen, "1-offer")

            // A scripted user creates a digital passport; the SDK then asks the host to push its claims.
            screen.findViewById<Button>(R.id.btnNext).performClick()
            settle(1)
            screen.findViewById<EditText>(R.id.etPassword).setText(PASSWORD)
            screen.findViewById<EditText>(R.id.etConfirmPassword).setText(PASSWORD)
            screen.findViewById<CheckBox>(R.id.cbTermAndCondition).isChecked = true
            screen.findViewById<Button>(R.id.btnNext).performClick()
            settle(5)
            snapshot(screen, "2-after-create-account")

            // The user leaves the SDK's screens.
            while (!screen.isFinishing) screen.onBackPressed().also { settle(1) }
        } finally {
            server.shutdown()
        }
    }

    /** Lets background calls finish and the main looper run what they posted. */
    private fun settle(seconds: Int) = repeat(seconds * 20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun snapshot(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/example/$name.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${png.path} (${bitmap.width}x${bitmap.height})")
    }

    /** What the host's backend does: push its user's claims to Credify for that Credify ID. */
    private fun pushClaims(credifyId: String, user: UserProfile): Boolean {
        val http = OkHttpClient()
        fun post(path: String, json: String, header: Pair<String, String>) = http.newCall(Request.Builder().url(server.baseUrl + path)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).header(header.first, header.second).build()).execute()
        val token = post("auth/api-key", "", "X-API-KEY" to API_KEY).body()!!.string()
            .let { Regex("\"access_token\":\"([^\"]+)\"").find(it)!!.groupValues[1] }
        val claims = listOf("phone" to ("phone_number" to "${user.phone.countryCode}${user.phone.phoneNumber}"),
            "email" to ("email" to user.email), "profile" to ("name" to "${user.name.firstName} ${user.name.lastName}"))
            .joinToString(",") { (scope, claim) -> "{\"scope_name\":\"$scope\",\"claim_name\":\"${claim.first}\",\"claim_value\":\"${claim.second}\"}" }
        val ok = post("claims/push", "{\"credify_id\":\"$credifyId\",\"claims\":[$claims]}", "Authorization" to "Bearer $token").use { it.isSuccessful }
        println("pushed the user's claims: $ok")
        return ok
    }

    private companion object {
        const val API_KEY = "test-api-key"
        const val PASSWORD = "Secret#1"
    }
}
