package one.credify.core.utilities

import one.credify.core.data.SharedPrefs
import one.credify.crypto.Signing

object SignerUtils {
    /**
     * The user's signing key once it is unlocked with the password; null before.
     */
    var signing: Signing? = null

    /**
     * "<entity id>.<time in ms>.<signature of the first two parts>", or "" while no key is unlocked.
     */
    fun getSignature(): String {
        val key = signing ?: return ""
        val message = "${SharedPrefs.getEntityId().orEmpty()}.${System.currentTimeMillis()}"
        return "$message.${key.sign(message)}"
    }
}
