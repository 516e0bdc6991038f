package one.credify.sdk

import one.credify.sdk.core.CredifyAPI

/**
 * Holds the SDK and API that CredifySDK.Builder built, and the cached Credify ID. Reached both as
 * SharedObject.instance and SharedObject.getInstance().
 */
class SharedObject private constructor() {
    lateinit var sdk: CredifySDK
        private set
    lateinit var api: CredifyAPI
        private set
    var credifyId: String? = null
        private set

    val isSDKInitialized: Boolean
        get() = this::sdk.isInitialized

    fun setSDK(sdk: CredifySDK) {
        this.sdk = sdk
    }

    fun setAPI(api: CredifyAPI) {
        this.api = api
    }

    fun cacheCredifyId(id: String?) {
        credifyId = id
    }

    fun clearCredifyId() {
        credifyId = null
    }

    companion object {
        @JvmField
        val instance = SharedObject()

        @JvmStatic
        fun getInstance() = instance
    }
}
