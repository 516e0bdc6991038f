/*
 * Drives the WebSocketClient singleton against the server from ServerRule. After init with the
 * socket URL and connect, completing a referral makes the server send a notification. That
 * notification must reach EventBus as a NotificationEvent, and disconnect must close the socket at
 * both ends. The first test does this twice to show the client can reconnect. The second shows
 * that a rejected token or a stopped server leaves isWebSocketRunning false. tearDown disconnects
 * after every test, so the next test starts with the socket down.
 */
package one.credify.core.network.websocket

import one.credify.core.ServerRule
import one.credify.core.data.ReferralRepository
import one.credify.core.data.SharedPrefs
import one.credify.core.entity.StartReferralRequest
import one.credify.core.eventbus.EventBus
import one.credify.core.eventbus.NotificationEvent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {
    @get:Rule
    val rule = ServerRule()

    @After
    fun tearDown() = WebSocketClient.disconnect()

    /** Completes a referral of the account at the server, which notifies the account. */
    private fun completeReferral(accountId: String) {
        // The referral is started for the given account id, and fetching the returned link
        // completes it. The notification test relies on the server then sending a message to that
        // account's socket.
        val link = ReferralRepository().startReferral(StartReferralRequest(accountId, null, null, null, "DEMO-LOAN", "client-1", "user-1")).blockingGet()
        OkHttpClient().newCall(Request.Builder().url(link).build()).execute().close()
    }

    @Test
    fun notificationsArriveAsEventsAndReconnectWorks() {
        val id = rule.signUp()
        WebSocketClient.init(rule.server.wsUrl)
        repeat(2) {
            // A new test observer each round, subscribed before connecting, so the count below
            // only sees events from this round onward.
            val events = EventBus.listen(NotificationEvent::class.java).test()
            WebSocketClient.connect()
            // The socket may open before the client's streams are subscribed: notify until one arrives.
            assertTrue(rule.await { completeReferral(id); Thread.sleep(200); events.valueCount() > 0 })
            assertEquals("referral_completed", events.values().last().notification.localizationKey)
            assertEquals("Your referral for offer DEMO-LOAN is completed", events.values().last().notification.body)
            assertTrue(WebSocketClient.isWebSocketRunning)
            WebSocketClient.disconnect()
            assertFalse(WebSocketClient.isWebSocketRunning)
            // The server's list of open sockets for this account must be empty before the next
            // round connects.
            assertTrue(rule.await { rule.server.sockets[id].isNullOrEmpty() })
        }
    }

    @Test
    fun noServerOrUnknownTokenLeavesSocketDown() {
        // The server rejects this token. Once its log shows the /ws request was answered, the
        // socket must not be running.
        SharedPrefs.setAccessToken("not-a-token")
        WebSocketClient.init(rule.server.wsUrl)
        WebSocketClient.connect()
        assertTrue(rule.await { rule.server.log.any { it.startsWith("GET /ws -> ") } })
        // Gives the client time to handle the rejected connection before the check.
        Thread.sleep(500)
        assertFalse(WebSocketClient.isWebSocketRunning)
        WebSocketClient.disconnect()

        rule.server.shutdown()
        WebSocketClient.connect()
        // With the server shut down, connect must not leave the socket running. The sleep gives
        // the connection attempt time to fail first.
        Thread.sleep(1500)
        assertFalse(WebSocketClient.isWebSocketRunning)
    }
}
