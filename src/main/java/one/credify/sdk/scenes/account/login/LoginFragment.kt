/*
 * Shows the user's name, phone and email and asks for a password. Tapping next runs a three-step
 * presenter chain: login, push claims, then check verification. The next button is disabled while
 * the chain runs. The chain ends either in an error toast, with the button re-enabled, or in
 * navigation to the offer detail screen or the verification info screen. Offer, profile and id all
 * come from the fragment arguments checked in getInputData.
 */
package one.credify.sdk.scenes.account.login

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.custom.InputPasswordView
import one.credify.sdk.R
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.model.VerificationInfo
import one.credify.sdk.scenes.account.verificationInfo.VerificationInfoFragment
import one.credify.sdk.scenes.base.SDKMVPBaseFragment
import one.credify.sdk.scenes.offer.detail.OfferDetailFragment

/**
 * Instances come from create(), which writes the three argument keys that getInputData reads;
 * the system recreates one from those arguments.
 */
class LoginFragment : SDKMVPBaseFragment<LoginContract.View,
	LoginContract.Presenter<LoginContract.View>>(), LoginContract.View {
	/**
	 * These three are assigned only when getInputData passes every check, and reading one before
	 * then throws UninitializedPropertyAccessException.
	 */
	private lateinit var mOffer: Offer
	private lateinit var mUserProfile: UserProfile
	private lateinit var mCredifyId: String
	/**
	 * Built lazily with the fragment's disposables, so presenter subscriptions go into the
	 * fragment's container.
	 */
	override val mPresenter: LoginContract.Presenter<LoginContract.View> by lazy {
		LoginPresenter<LoginContract.View>(disposables)
	}

	override val mView: LoginContract.View
		get() = this
	override fun getLayout(): Int =
		R.layout.credify_sdk_fragment_login

	/**
	 * Any failed check calls backScreen and returns without assigning fields: a missing key, a
	 * wrong type or a null or empty id. For example, a bundle with offer and profile but no
	 * CREDIFY_ID_INTENT passes the containsKey test, gets null below and goes back.
	 */
	override fun getInputData(arguments: Bundle?) {
		if (arguments == null || !arguments.containsKey("OFFER_INTENT") || !arguments.containsKey(
				"USER_PROFILE_INTENT"
			)
		) {
			backScreen()
			return
		}
		val inputOffer = arguments.getSerializable("OFFER_INTENT")
		val inputUserProfile = arguments.getSerializable("USER_PROFILE_INTENT")
		// The null default turns a missing key into null rather than a crash, which the check
		// further down catches.
		val credifyId = arguments.getString(
			"CREDIFY_ID_INTENT", null
		)
		if (inputOffer !is Offer
			|| inputUserProfile !is UserProfile
		) {
			backScreen()
			return
		}
		if (credifyId == null || credifyId.isEmpty()) {
			backScreen()
			return
		}
		mOffer = inputOffer
		mUserProfile = inputUserProfile
		mCredifyId = credifyId
	}

	override fun setupView() {
		initHeaderBarView(view!!.findViewById<HeaderBarView>(R.id.hbvHeaderBar))
		// Nullable lookups with ?.let skip any view the layout lacks instead of throwing.
		view!!.findViewById<TextView?>(R.id.tvUserName)?.let {
			it.text = "${mUserProfile.name.firstName} ${mUserProfile.name.lastName}"
		}
		view!!.findViewById<TextView?>(R.id.tvPhoneNumber)?.let {
			it.text = "${mUserProfile.phone.countryCode} ${mUserProfile.phone.phoneNumber}"
		}

		view!!.findViewById<TextView?>(R.id.tvEmail)?.let {
			it.text = mUserProfile.email
		}

		view!!.findViewById<InputPasswordView?>(R.id.etPassword)?.let {
			it.setShowValidationIcon(false)
			it.hint = getString(R.string.credify_sdk_password)
		}

		view!!.findViewById<Button?>(R.id.btnNext)?.setOnClickListener {
			view!!.findViewById<TextInputLayout?>(R.id.tilPassword)?.let { tilPassword ->
				view!!.findViewById<InputPasswordView?>(R.id.etPassword)?.let { etPassword ->
					if(isValid(tilPassword, etPassword)) {
						// Blocks repeat taps during the request. The failure callbacks and both
						// navigation callbacks set the button clickable again.
						setNextButtonClickable(false)
						mPresenter.login(
							mCredifyId,
							mUserProfile,
							etPassword.password
						)
					}
				}
			}
		}
	}

	override fun onLoginSuccess(
		entityId: String,
		userProfile: UserProfile,
		password: String
	) {
		// Login success does not navigate; it continues the chain with pushClaim.
		mPresenter.pushClaim(entityId, userProfile, password)
	}

	override fun onLoginFailed() {
		showToastError(getString(R.string.credify_sdk_password_not_correct))
		setNextButtonClickable(true)
	}

	override fun onPushClaimSuccess(
		entityId: String,
		userProfile: UserProfile,
		password: String
	) {
		// If the fragment has no activity, the block never runs and checkVerification is not
		// called.
		activity?.runOnUiThread {
			mPresenter.checkVerification(
				entityId,
				mOffer,
				userProfile,
				password
			)
		}
	}

	override fun onPushClaimFailed() {
		activity?.runOnUiThread {
			showToastError(getString(R.string.credify_sdk_password_not_correct))
			setNextButtonClickable(true)
		}
	}

	override fun onCheckVerificationFailed() {
		showToastError(getString(R.string.credify_sdk_error_unmanaged_exception))
		setNextButtonClickable(true)
	}

	override fun onNeedToVerification(
		externalEntityId: String,
		internalEntityId: String,
		offer: Offer,
		userProfile: UserProfile,
		password: String,
		claimList: List<Claim>,
		credifyIdentity: Identity
	) {
		setNextButtonClickable(true)
		nextScreen(
			VerificationInfoFragment.create(
				VerificationInfo(
					externalEntityId,
					internalEntityId,
					credifyIdentity,
					ArrayList(claimList),
					offer,
					password
				)
			),
			true,
			false,
			true
		)
	}

	override fun onShowOfferDetail(
		externalEntityId: String,
		offer: Offer,
		userProfile: UserProfile,
		password: String
	) {
		setNextButtonClickable(true)
		// Forwards the offer stored from the arguments (mOffer) rather than the offer parameter,
		// and does not forward userProfile.
		nextScreen(
			OfferDetailFragment.create(
				externalEntityId,
				mOffer,
				password
			),
			false,
			false,
			true
		)
	}

	/**
	 * The only rule is a non-empty password. An empty one shows an error message, and a filled one
	 * clears the error state.
	 */
	private fun isValid(
		tilPassword: TextInputLayout,
		etPassword: InputPasswordView
	): Boolean {
		var isSuccess = true

		if (etPassword.isEmpty()) {
			tilPassword.error = getString(R.string.credify_sdk_message_please_input_password)
			isSuccess = false
		} else {
			tilPassword.isErrorEnabled = false
		}

		return isSuccess
	}

	private fun setNextButtonClickable(isClickable: Boolean) {
		// isClickable false stops taps from reaching the listener; the button stays visible.
		view!!.findViewById<Button?>(R.id.btnNext)?.isClickable = isClickable
	}

	companion object {
		fun create(
			offer: Offer,
			userProfile: UserProfile,
			credifyId: String
		): LoginFragment {
			val fragment = LoginFragment()
			val bundle = Bundle().apply {
				putSerializable("OFFER_INTENT", offer)
				putSerializable("USER_PROFILE_INTENT", userProfile)
				putString("CREDIFY_ID_INTENT", credifyId)
			}
			fragment.arguments = bundle
			return fragment
		}
	}
}
