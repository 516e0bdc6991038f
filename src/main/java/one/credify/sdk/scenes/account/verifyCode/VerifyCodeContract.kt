/*
 * Declares the view and presenter pair for checking a code sent to a phone number or email
 * address. Both interfaces extend the send-code contract, and each kind of verification has its
 * own success and failure callbacks.
 */
package one.credify.sdk.scenes.account.verifyCode

import java.util.ArrayList

import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.account.sendVerificationCode.SendVerificationCodeContract

class VerifyCodeContract {
    interface View : SendVerificationCodeContract.View {
        /**
         * Receives the verified phone, the optional new phone and the resulting claim list.
         */
        fun onVerifyPhoneNumberSuccess(
                phone: Phone,
                newPhone: Phone?,
                claimList: ArrayList<Claim>
        )
        fun onVerifyPhoneNumberFailed();
        fun onVerifyEmailSuccess(email: String, newEmail: String?, claimList: ArrayList<Claim>)
        fun onVerifyEmailFailed();
    }

    interface Presenter : SendVerificationCodeContract.Presenter<View> {
        /**
         * The code is a String, so leading zeros are kept.
         */
        fun verifyPhoneNumber(identity: Identity, phone: Phone, newPhone: Phone?, code: String)
        fun verifyEmail(identity: Identity, email: String, newEmail: String?, code: String)
    }
}
