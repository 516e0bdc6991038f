/*
 * Declares Scarlet websocket streams: lifecycle events, raw text, Moshi-parsed notifications and
 * connection states, each as a Flowable.
 */
package one.credify.core.network.websocket

import com.tinder.scarlet.Event
import com.tinder.scarlet.State
import com.tinder.scarlet.ws.Receive
import io.reactivex.Flowable

interface CredifyWebSocketService {
    @Receive
    fun observeEvent(): Flowable<Event>

    @Receive
    fun observeText(): Flowable<String>

    @Receive
    fun observeNotification(): Flowable<NotificationEntity>

    @Receive
    fun observeState(): Flowable<State>
}
