package one.credify.sdk.core.extension

/**
 * Keeps the digits of a national number and drops one leading trunk 0.
 */
fun String.formatPhoneNumber(): String = filter { it.isDigit() }.removePrefix("0")

/**
 * "84", "+84" and " +84 " all give "+84".
 */
fun String.formatCountryCode(): String = "+" + filter { it.isDigit() }

fun String.isPhoneNumberValid(): Boolean = isNotEmpty() && all { it.isDigit() }
