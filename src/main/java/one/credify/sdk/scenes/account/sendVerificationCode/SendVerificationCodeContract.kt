/*
 * Declares the contract for the screen that sends a verification code: the presenter starts a send
 * to a phone or an email, and the view gets one success or failure callback for each channel.
 */
package one.credify.sdk.scenes.account.sendVerificationCode

import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.base.BaseContract

class SendVerificationCodeContract {
    interface Presenter<V : View> : BaseContract.Presenter<V> {
        fun sendCodeForVerifyingPhoneNumber(phone: Phone)
        fun sendCodeForVerifyingEmail(email: String)
    }

    interface View : BaseContract.View {
        fun onSendCodeForVerifyingPhoneNumberSuccess(phone: Phone)
        fun onSendCodeForVerifyingPhoneNumberFailed(message: String?)
        fun onSendCodeForVerifyingEmailSuccess(email: String)
        fun onSendCodeForVerifyingEmailFailed(message: String?)
    }
}
