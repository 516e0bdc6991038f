/*
 * Throws IllegalArgumentException with the built message when the string is null or empty.
 */
package one.credify.sdk.core

fun requireStringNotEmpty(value: String?, lazyMessage: () -> Any) {
    if (value.isNullOrEmpty()) throw IllegalArgumentException(lazyMessage().toString())
}
