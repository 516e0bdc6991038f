/*
 * Declares the view and presenter pair for changing an email: the presenter validates and submits
 * the address, and the view receives success or failure.
 */
package one.credify.sdk.scenes.account.changeEmail

import one.credify.sdk.scenes.base.BaseContract

class ChangeEmailContract {
    interface View : BaseContract.View{
        fun onUpdateEmailSuccess(email: String)
        fun onUpdateEmailFailed(message: String?)
    }
    interface Presenter : BaseContract.Presenter<View>{
        fun isValidEmail(email: String): Boolean
        fun updateEmail(email: String)
    }
}
