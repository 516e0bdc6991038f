package one.credify.sdk.core.extension

/**
 * The function form of CLASS_NAME, for callers that write getCLASS_NAME(this).
 */
fun getCLASS_NAME(any: Any): String = any.CLASS_NAME
