/*
 * Runs the email update, resend and verify calls through the SDK network services. Each sends the
 * address (and code) as a JSON body and maps the reply's success field to a Boolean.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.sdk.core.data.SdkNetwork

interface EmailUseCaseProtocol {
    /**
     * Sends a code to the new address.
     */
    fun updateEmail(email: String): Single<Boolean>

    fun resendEmailVerificationCode(email: String): Single<Boolean>

    fun verifyEmail(email: String, code: String): Single<Boolean>
}

internal class EmailUseCase : EmailUseCaseProtocol {
    /**
     * Any reply without success equal to true, including a missing field, gives false.
     */
    override fun updateEmail(email: String): Single<Boolean> =
        SdkNetwork.services.updateEmail(mapOf("email" to email)).map { it["success"] == true }

    override fun resendEmailVerificationCode(email: String): Single<Boolean> =
        SdkNetwork.services.resendEmail(mapOf("email" to email)).map { it["success"] == true }

    /**
     * Only verification replaces a failure with the server's message; update and resend pass the
     * raw error on.
     */
    override fun verifyEmail(email: String, code: String): Single<Boolean> =
        SdkNetwork.services.verifyEmail(mapOf("email" to email, "code" to code)).map { it["success"] == true }
            .onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
}
