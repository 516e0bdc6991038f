/*
 * Defines the view and presenter pair for account creation, extending the login contract so one
 * view receives both the creation result and the later login, claim and verification callbacks.
 */
package one.credify.sdk.scenes.account.create

import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.scenes.account.login.LoginContract

class CreateAccountContract {
    interface View : LoginContract.View {
        fun onCreateAccountSuccess(entityId: String, userProfile: UserProfile, password: String)
        fun onCreateAccountFailed(message: String?)
    }

    interface Presenter : LoginContract.Presenter<View> {
        val credifyId: String?

        fun createAccount(userProfile: UserProfile, password: String)
    }

}
