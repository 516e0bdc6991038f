/*
 * Declares the phone verification calls: send and resend return a Maybe, which may complete with
 * no response, while verifying with a code yields a Single of identity data.
 */
package one.credify.core.data

import io.reactivex.Maybe
import io.reactivex.Single
import one.credify.core.entity.CommonResponse
import one.credify.core.entity.IdentityResponse

interface PhoneNumberRepositoryProtocol {
    fun sendNewPhoneNumber(phoneNumber: String, countryCode: String): Maybe<CommonResponse>
    fun verifyPhoneNumber(phoneNumber: String, countryCode: String, code: String): Single<IdentityResponse>
    fun resendSMS(phoneNumber: String, countryCode: String): Maybe<CommonResponse>
}
