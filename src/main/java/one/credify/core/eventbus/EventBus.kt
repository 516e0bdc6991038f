package one.credify.core.eventbus

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

/**
 * Process-wide bus: subscribers get the events published after they subscribed, on the
 * publisher's thread.
 */
object EventBus {
    private val relay: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    fun publish(event: Any) = relay.accept(event)

    fun <T> listen(type: Class<T>): Observable<T> = relay.ofType(type)
}
