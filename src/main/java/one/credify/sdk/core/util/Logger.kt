package one.credify.sdk.core.util

import android.util.Log

object Logger {
    fun d(tag: String, message: String?, throwable: Throwable? = null) {
        Log.d(tag, message ?: "", throwable)
    }
}
