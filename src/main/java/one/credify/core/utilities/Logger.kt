/*
 * Forwards debug and error logs to Android Log, writing a null message as empty text.
 */
package one.credify.core.utilities

import android.util.Log

object Logger {
    fun d(tag: String, message: String?, t: Throwable? = null) {
        Log.d(tag, message.orEmpty(), t)
    }

    fun e(tag: String, message: String?, t: Throwable? = null) {
        Log.e(tag, message.orEmpty(), t)
    }
}
