/*
 * Response that reports only whether the call succeeded.
 */
package one.credify.core.entity

class CommonResponse(
    val success: Boolean
)
