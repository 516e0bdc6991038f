package one.credify.sdk.core.util

import android.content.Context
import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object StringUtils {
    const val offerRedeemedDateTimeFormat = "HH:mm dd/MM/yyyy"
    private val serverDateFormats = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX")

    fun getApplicationName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * The display name of a scope or claim key from the string "credify_sdk_translation_<key>";
     * the key itself when there is no such string.
     */
    fun getTranslation(resources: Resources, key: String): String {
        val id = resources.getIdentifier("credify_sdk_translation_$key", "string", "one.credify.sdk")
        return if (id != 0) resources.getString(id) else key
    }

    /**
     * Parses a server timestamp (ISO-8601, UTC or with an offset); null when it doesn't parse.
     */
    fun parseToDate(value: String): Date? {
        for (pattern in serverDateFormats) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value)
            } catch (ex: Exception) {
            }
        }
        return null
    }

    fun formatTo(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)
}
