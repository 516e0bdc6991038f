/*
 * Declares the login scene's MVP contract. The fragment drives the presenter in order: login, then
 * pushClaim from onLoginSuccess, then checkVerification from onPushClaimSuccess. Each failure
 * callback lets the screen retry.
 */
package one.credify.sdk.scenes.account.login

import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.scenes.base.BaseContract

class LoginContract {
	interface View : BaseContract.View {
		fun onLoginSuccess(
			entityId: String,
			userProfile: UserProfile,
			password: String
		)

		fun onLoginFailed()

		fun onShowOfferDetail(
			externalEntityId: String,
			offer: Offer,
			userProfile: UserProfile,
			password: String
		)

		fun onNeedToVerification(
			externalEntityId: String,
			internalEntityId: String,
			offer: Offer,
			userProfile: UserProfile,
			password: String,
			claimList: List<Claim>,
			credifyIdentity: Identity
		)

		fun onCheckVerificationFailed()

		fun onPushClaimSuccess(
			entityId: String,
			userProfile: UserProfile,
			password: String
		)

		fun onPushClaimFailed()
	}

	/**
	 * The view type is generic so CreateAccountPresenter can extend LoginPresenter with its own
	 * CreateAccountContract.View.
	 */
	interface Presenter<T : BaseContract.View> : BaseContract.Presenter<T> {
		fun login(
			entityId: String,
			userProfile: UserProfile,
			password: String
		)

		fun checkVerification(
			externalEntityId: String,
			offer: Offer,
			userProfile: UserProfile,
			password: String
		)

		fun pushClaim(
			entityId: String,
			userProfile: UserProfile,
			password: String
		)
	}
}
