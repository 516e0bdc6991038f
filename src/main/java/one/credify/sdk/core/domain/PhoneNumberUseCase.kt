/*
 * Runs the phone number update, resend and verify calls through the core phone number repository,
 * reducing each reply to a Boolean.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.core.data.PhoneNumberRepositoryProtocol
import one.credify.sdk.core.model.Phone

interface PhoneNumberUseCaseProtocol {
    /**
     * Sends a code to the new number.
     */
    fun updatePhoneNumber(phone: Phone): Single<Boolean>

    fun resendPhoneNumberVerificationCode(phone: Phone): Single<Boolean>

    fun verifyPhoneNumber(phone: Phone, code: String): Single<Boolean>
}

/**
 * An empty answer (no body) counts as sent.
 */
internal class PhoneNumberUseCase(private val repository: PhoneNumberRepositoryProtocol) : PhoneNumberUseCaseProtocol {
    /**
     * The reply's success field is passed through, so a reply with success false gives false.
     */
    override fun updatePhoneNumber(phone: Phone): Single<Boolean> =
        repository.sendNewPhoneNumber(phone.phoneNumber, phone.countryCode).map { it.success }.toSingle(true)

    override fun resendPhoneNumberVerificationCode(phone: Phone): Single<Boolean> =
        repository.resendSMS(phone.phoneNumber, phone.countryCode).map { it.success }.toSingle(true)

    /**
     * Any reply gives true; a failed verification shows only as an error.
     */
    override fun verifyPhoneNumber(phone: Phone, code: String): Single<Boolean> =
        repository.verifyPhoneNumber(phone.phoneNumber, phone.countryCode, code).map { true }
}
