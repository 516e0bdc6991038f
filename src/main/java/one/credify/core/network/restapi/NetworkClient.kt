package one.credify.core.network.restapi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import one.credify.core.data.SharedPrefs
import one.credify.core.utilities.SignerUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * One OkHttp client and one Retrofit for every service. Each request carries the cached user
 * token (or else the API-key token) as a bearer token, and a Signature header.
 */
object NetworkClient {
    /**
     * The REST base URL, ending with '/'; a setting (see Environment), given through init().
     */
    lateinit var baseUrl: String
        private set
    private var retrofit: Retrofit? = null
    private var credifyApiServices: CredifyApiServices? = null

    /**
     * Hand-written adapters of @JsonClass types first, then reflection for the other Kotlin DTOs.
     */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                (SharedPrefs.getAccessToken() ?: SharedPrefs.getApiKeyAccessToken() ?: SharedPrefs.getMarketApiKeyAccessToken())
                    ?.let { request.header("Authorization", "Bearer $it") }
                if (chain.request().header("Signature") == null) request.header("Signature", SignerUtils.getSignature())
                chain.proceed(request.build())
            }
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
    }

    /**
     * Points the services at another server; services made before keep their old URL.
     */
    fun init(baseUrl: String) = synchronized(this) {
        this.baseUrl = baseUrl
        retrofit = null
        credifyApiServices = null
    }

    fun getRetrofit(): Retrofit = synchronized(this) {
        retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }

    fun getCredifyApiService(): CredifyApiServices = synchronized(this) {
        credifyApiServices ?: getRetrofit().create(CredifyApiServices::class.java).also { credifyApiServices = it }
    }
}

fun createCredifyApiServices(): CredifyApiServices = NetworkClient.getCredifyApiService()

fun createProviderApiServices(): ProviderRestApiServices =
    NetworkClient.getRetrofit().create(ProviderRestApiServices::class.java)
