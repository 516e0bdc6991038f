package one.credify.core.network.restapi

import io.reactivex.Single
import one.credify.core.entity.CreateAccountFromProviderRequest
import one.credify.core.entity.CreateAccountFromProviderResponseData
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Calls to a provider's own server; the provider gives the full URL.
 */
interface ProviderRestApiServices {
    @POST
    fun createAccountFromProvider(
        @Url createAccountUrl: String,
        @Body request: CreateAccountFromProviderRequest
    ): Single<CreateAccountFromProviderResponseData>
}
