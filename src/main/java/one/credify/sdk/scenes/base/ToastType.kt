/*
 * The kinds a View's showToast takes: error, success or info.
 */
package one.credify.sdk.scenes.base

enum class ToastType {
    ERROR,
    SUCCESS,
    INFO
}
