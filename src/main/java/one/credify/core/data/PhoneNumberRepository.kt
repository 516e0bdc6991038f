/*
 * Turns a phone number and country code into a request object and passes it to the API service,
 * returning the service's reactive result unchanged. The service is fetched from NetworkClient
 * once, on first use, and shared by all three calls.
 */
package one.credify.core.data

import io.reactivex.Maybe
import io.reactivex.Single
import one.credify.core.entity.CommonResponse
import one.credify.core.entity.IdentityResponse
import one.credify.core.entity.PhoneNumberRequest
import one.credify.core.entity.VerifyPhoneNumberRequest
import one.credify.core.network.restapi.CredifyApiServices
import one.credify.core.network.restapi.NetworkClient

class PhoneNumberRepository : PhoneNumberRepositoryProtocol {
    /**
     * Lazy, so NetworkClient is not asked for the service until the first call; every later call
     * reuses the same instance.
     */
    private val credifyApiServices: CredifyApiServices by lazy {
        NetworkClient.getCredifyApiService()
    }

    override fun sendNewPhoneNumber(phoneNumber: String, countryCode: String): Maybe<CommonResponse> {
        val request = PhoneNumberRequest(phoneNumber, countryCode)
        return credifyApiServices.sendNewPhoneNumber(request)
    }

    override fun verifyPhoneNumber(phoneNumber: String, countryCode: String, code: String): Single<IdentityResponse> {
        val request = VerifyPhoneNumberRequest(phoneNumber, countryCode, code)
        return credifyApiServices.verifyPhoneNumber(request)
    }

    /**
     * Builds the same request type as sendNewPhoneNumber but sends it to the resend endpoint
     * instead.
     */
    override fun resendSMS(phoneNumber: String, countryCode: String): Maybe<CommonResponse> {
        val request = PhoneNumberRequest(phoneNumber, countryCode)
        return credifyApiServices.resendPhoneNumber(request)
    }
}
