/*
 * Gives the simple runtime class name of any object, for example "ClaimUseCase" for a ClaimUseCase
 * instance.
 */
package one.credify.sdk.core.extension

val Any.CLASS_NAME: String
    get() = this::class.java.simpleName
