/*
 * Declares the view callbacks and presenter calls for changing a phone number: the presenter
 * validates and submits, and the view hears of success or failure.
 */
package one.credify.sdk.scenes.account.changePhoneNumber

import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.base.BaseContract

class ChangePhoneNumberContract {
    interface View: BaseContract.View {
        //data
        fun onUpdatePhoneNumberSuccess(phone: Phone)
        fun onUpdatePhoneNumberFailed(message: String?)
    }

    interface Presenter: BaseContract.Presenter<View> {
        fun isValidPhoneNumber(phoneNumber: String): Boolean
        fun updatePhoneNumber(phone: Phone)
    }
}
