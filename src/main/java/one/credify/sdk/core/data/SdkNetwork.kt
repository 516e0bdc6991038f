package one.credify.sdk.core.data

import io.reactivex.Single
import java.lang.reflect.Type
import one.credify.core.data.AccountRepositoryProtocol
import one.credify.core.network.restapi.NetworkClient
import retrofit2.HttpException

/**
 * SdkApiServices on the core's REST client (same server URL, tokens and headers).
 */
internal object SdkNetwork {
    private var retrofit: Any? = null
    private var mServices: SdkApiServices? = null

    val services: SdkApiServices
        get() = synchronized(this) {
            val current = NetworkClient.getRetrofit()
            if (current !== retrofit) {
                retrofit = current
                mServices = current.create(SdkApiServices::class.java)
            }
            mServices!!
        }

    /**
     * A model from the JSON values of an answer.
     */
    fun <T> convert(value: Any?, type: Type): T = NetworkClient.moshi.adapter<T>(type).fromJsonValue(value)!!

    /**
     * The server's message for a failed call ({success: false, code, message}), else the error itself.
     */
    fun describe(error: Throwable): Throwable {
        val body = (error as? HttpException)?.response()?.errorBody()?.string() ?: return error
        val message = try {
            (NetworkClient.moshi.adapter(Any::class.java).fromJson(body) as? Map<*, *>)?.get("message") as? String
        } catch (e: Exception) {
            null
        }
        return Exception(message ?: error.message, error)
    }
}

/**
 * The call, once the token for the API key is fetched and cached; a failure carries the server's
 * message (SdkNetwork.describe).
 */
internal fun <T> AccountRepositoryProtocol.withApiKeyToken(apiKey: String, call: () -> Single<T>): Single<T> =
    getAccessTokenByApiKey(apiKey).flatMap { token ->
        cacheApiKeyAccessToken(token.accessToken)
        call()
    }.onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
