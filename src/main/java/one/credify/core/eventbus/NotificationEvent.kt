/*
 * Event that wraps a notification; publish() sends it on the process-wide EventBus.
 */
package one.credify.core.eventbus

import one.credify.core.network.websocket.NotificationEntity

class NotificationEvent(val notification: NotificationEntity) {
    fun publish() = EventBus.publish(this)
}
