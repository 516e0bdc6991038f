/*
 * Push registration body holding the device's platform and token.
 */
package one.credify.core.entity

class DeviceTokenRequest(
    val platform: String,
    val token: String
)
