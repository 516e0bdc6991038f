/*
 * Collects a password for a given user profile and drives a chain that creates an account, logs
 * in, pushes claims and checks verification for an offer. The fragment reads the offer and profile
 * from its arguments, fills the read-only fields, and when the next button is tapped it validates
 * the input before asking the presenter to act. Each presenter result comes back through a view
 * callback, which starts the next presenter call in turn: createAccount, then login, then
 * pushClaim, then checkVerification. The button stops taking taps while this chain runs, and
 * becomes clickable again on any failure or before navigating to verification or offer detail.
 */
package one.credify.sdk.scenes.account.create

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.custom.InputPasswordView
import one.credify.common.ui.extensions.updateTextColor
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
 * Instances come from create(), which packs both required arguments; the system recreates one
 * from those arguments.
 */
class CreateAccountFragment : SDKMVPBaseFragment<CreateAccountContract.View, CreateAccountContract.Presenter>(),
    CreateAccountContract.View {
    /**
     * Set only by getInputData, and only when both arguments have the expected type; setupView and
     * the later steps read these fields.
     */
    private lateinit var mOffer: Offer
    private lateinit var mUserProfile: UserProfile

    /**
     * Lazy, so the presenter is built on first use and shares the base fragment's disposables.
     */
    override val mPresenter: CreateAccountContract.Presenter by lazy { CreateAccountPresenter(disposables) }
    override val mView: CreateAccountContract.View
        get() = this
    override fun getLayout(): Int =
        R.layout.credify_sdk_fragment_create_account

    companion object {
        /**
         * Page opened from the terms-and-conditions link wired up in setupView.
         */
        private const val TERM_AND_CONDITION_URL = "https://terms.example/terms-of-use/"

        /**
         * Both values are stored as Serializable under the two keys that getInputData checks.
         */
        fun create(offer: Offer, userProfile: UserProfile): CreateAccountFragment {

            return CreateAccountFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("OFFER_INTENT", offer)
                    putSerializable("USER_PROFILE_INTENT", userProfile)
                }
            }
        }
    }

    /**
     * Leaves the screen when the bundle is null, when either key is missing, or when either value
     * has the wrong type; the fields are set only when every check passes.
     */
    override fun getInputData(arguments: Bundle?) {
        if (arguments == null) {
            backScreen()
            return
        }
        if (!arguments.containsKey("OFFER_INTENT") || !arguments.containsKey("USER_PROFILE_INTENT")) {
            backScreen()
        } else {
            arguments.getSerializable("OFFER_INTENT").also { offer ->
                arguments.getSerializable("USER_PROFILE_INTENT").also { userProfile ->
                    if (offer !is Offer || userProfile !is UserProfile) {
                        backScreen()
                    } else {
                        mOffer = offer
                        mUserProfile = userProfile
                    }
                }
            }
        }
    }

    override fun setupView() {
        initHeaderBarView(view!!.findViewById<HeaderBarView>(R.id.hbvHeaderBar))

        // Each lookup is nullable, so a layout without this view skips the field instead of
        // failing.
        view!!.findViewById<TextView?>(R.id.tvUserName)?.apply {
            // First and last name are joined by one space, so "X" and "Y" display as "X Y".
            text = "${mUserProfile.name.firstName} ${mUserProfile.name.lastName}"
        }

        view!!.findViewById<TextView?>(R.id.tvPhoneNumber)?.apply {
            // Country code and number are joined with no separator, so 84 and 912345678 display as
            // 84912345678.
            text = "${mUserProfile.phone.countryCode}${mUserProfile.phone.phoneNumber}"
        }

        view!!.findViewById<TextView?>(R.id.tvEmail)?.apply {
            text = mUserProfile.email
        }

        view!!.findViewById<InputPasswordView?>(R.id.etPassword)?.apply {
            // The field's own validation icon is hidden; isValid reports errors through the
            // enclosing TextInputLayout instead.
            setShowValidationIcon(false)
            hint = getString(R.string.credify_sdk_password)
        }

        view!!.findViewById<InputPasswordView?>(R.id.etConfirmPassword)?.apply {
            setShowValidationIcon(false)
            hint = getString(R.string.credify_sdk_confirm_password)
        }

        view!!.findViewById<TextView?>(R.id.tvTermAndCondition)?.apply {
            // Passes the terms phrase, a click handler and a colour to updateTextColor; the
            // handler opens the terms page.
            updateTextColor(
                true,
                Triple(
                    getString(R.string.credify_sdk_offer_confirm_term_privacy_policy),
                    View.OnClickListener {
                        openWebSite(TERM_AND_CONDITION_URL, true, 0)
                    },
                    ContextCompat.getColor(context, R.color.common_tetiary_purple)
                )
            )
        }

        view!!.findViewById<Button?>(R.id.btnNext)?.apply {
            setOnClickListener {
                // If any of these views is missing, the click ends here without validating or
                // sending anything.
                val tilTermAndCondition = view!!.findViewById<TextInputLayout?>(R.id.tilTermAndCondition) ?: return@setOnClickListener
                val cbTermAndCondition = view!!.findViewById<CheckBox?>(R.id.cbTermAndCondition) ?: return@setOnClickListener
                val tilPassword = view!!.findViewById<TextInputLayout?>(R.id.tilPassword) ?: return@setOnClickListener
                val etPassword = view!!.findViewById<InputPasswordView?>(R.id.etPassword) ?: return@setOnClickListener
                val tilConfirmPassword = view!!.findViewById<TextInputLayout?>(R.id.tilConfirmPassword) ?: return@setOnClickListener
                val etConfirmPassword = view!!.findViewById<InputPasswordView?>(R.id.etConfirmPassword) ?: return@setOnClickListener

                if (isValid(tilTermAndCondition, cbTermAndCondition, tilPassword, etPassword, tilConfirmPassword, etConfirmPassword)) {
                    val password = etPassword.getPassword()
                    // Blocks repeat taps until a failure callback or a navigation callback makes
                    // the button clickable again.
                    setNextButtonClickable(false)
                    val credifyId = mPresenter.credifyId

                    // An existing id skips account creation and goes straight to login
                    if (credifyId.isNullOrEmpty()) {
                        mPresenter.createAccount(mUserProfile, password)
                    }
                    else {
                        // Calls the success callback directly with the existing id, so the login
                        // step runs the same way it does after a real creation.
                        onCreateAccountSuccess(credifyId, mUserProfile, password)
                    }
                }
            }
        }
    }

    /**
     * Second step: logs in with the new or existing id; the result comes back through
     * onLoginSuccess or onLoginFailed.
     */
    override fun onCreateAccountSuccess(entityId: String, userProfile: UserProfile, password:String) {
        mPresenter.login(entityId, userProfile, password)
    }

    /**
     * A null message falls back to the generic error text.
     */
    override fun onCreateAccountFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
        setNextButtonClickable(true)
    }

    /**
     * Third step: pushes the profile's claims using the same id and password.
     */
    override fun onLoginSuccess(entityId: String, userProfile: UserProfile, password:String) {
        mPresenter.pushClaim(entityId,userProfile,password)
    }

    override fun onLoginFailed() {
        showToastError(getString(R.string.credify_sdk_password_not_correct))
        setNextButtonClickable(true)
    }

    override fun onPushClaimSuccess(entityId: String, userProfile: UserProfile, password: String) {
        // Posted to the UI thread through the activity; if no activity is attached, the safe call
        // skips the next step entirely.
        activity?.runOnUiThread {
            mPresenter.checkVerification(entityId, mOffer, userProfile,password)
        }
    }

    override fun onPushClaimFailed() {
        activity?.runOnUiThread {
            showToastError(getString(R.string.credify_sdk_password_not_correct))
            setNextButtonClickable(true)
        }
    }

    /**
     * Failure of the final step; the button is made clickable so the user can try again.
     */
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
        // Made clickable again before leaving, so the button works if this screen is shown again.
        setNextButtonClickable(true)
        // The claim list is copied into an ArrayList for VerificationInfo, and the verification
        // screen is opened with the entered password.
        nextScreen(
            VerificationInfoFragment.create(
                VerificationInfo(
                    externalEntityId = externalEntityId,
                    internalEntityId = internalEntityId,
                    credifyIdentity = credifyIdentity,
                    claims = ArrayList(claimList),
                    offer = offer,
                    password = password
                )
            ), true, false, true
        )
    }

    override fun onShowOfferDetail(
        externalEntityId: String,
        offer: Offer,
        userProfile: UserProfile,
        password: String
    ) {
        setNextButtonClickable(true)
        // Passes the offer read from this fragment's arguments, together with the external id and
        // the password.
        nextScreen(OfferDetailFragment.create(externalEntityId, mOffer, password), false, false, true)
    }

    /**
     * Runs every check without stopping early, so each field shows its own error at once, and
     * returns true only if no check failed. For example, with a weak password "abc" and a
     * confirmation of "abd", the password field is marked weak and the confirmation field is
     * marked as not matching.
     */
    private fun isValid(
        tilTermAndCondition: TextInputLayout,
        cbTermAndCondition: CheckBox,
        tilPassword: TextInputLayout,
        etPassword: InputPasswordView,
        tilConfirmPassword: TextInputLayout,
        etConfirmPassword: InputPasswordView
    ): Boolean {
        var isValid = true
        if (etPassword.isEmpty()) {
            tilPassword.error = getString(R.string.credify_sdk_message_please_input_password)
            isValid = false
        } else {
            if (!(etPassword.isValidPassword())) {
                tilPassword.error = getString(R.string.credify_sdk_message_password_is_weak)
                isValid = false
            } else {
                // Disabling the error clears any message left from an earlier tap.
                tilPassword.isErrorEnabled = false
            }
        }

        if (etConfirmPassword.isEmpty()) {
            tilConfirmPassword.error = getString(R.string.credify_sdk_message_please_input_password)
            isValid = false
        } else {
            // The mismatch is checked before strength, so a confirmation that differs reports the
            // mismatch rather than weakness.
            if (etConfirmPassword.getPassword() != etPassword.getPassword()) {
                tilConfirmPassword.error = getString(R.string.credify_sdk_message_confirm_password_not_correct)
                isValid = false
            } else {
                if (!(etConfirmPassword.isValidPassword())) {
                    tilConfirmPassword.error = getString(R.string.credify_sdk_message_password_is_weak)
                    isValid = false
                } else {
                    tilConfirmPassword.isErrorEnabled = false
                }
            }
        }

        // Unchecked terms are reported on the surrounding TextInputLayout, because the CheckBox
        // has no error slot of its own.
        if (!cbTermAndCondition.isChecked) {
            tilTermAndCondition.error = getString(R.string.credify_sdk_message_need_to_accept_term_and_condition)

            isValid = false
        } else {

            tilTermAndCondition.isErrorEnabled = false

        }
        return isValid
    }

    /**
     * Changes only clickability, so the button keeps its enabled appearance while taps are
     * ignored.
     */
    private fun setNextButtonClickable(isEnable: Boolean) {
        view!!.findViewById<Button?>(R.id.btnNext)?.apply {
            isClickable = isEnable
        }
    }
}
