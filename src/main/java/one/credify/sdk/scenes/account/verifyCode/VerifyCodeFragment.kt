/*
 * Collects a six-character verification code for a phone number or an email, either to confirm one
 * value or to switch from an old value to a new one. The factory functions pack the identity, the
 * value or values and a type name into the arguments. getInputData unpacks them and leaves the
 * screen through backScreen when a required piece is missing, and setupView then reads mType,
 * which getInputData must already have set. Typing the sixth character hands the code to the
 * presenter. Success callbacks publish a fragment result and pop the back stack, and failures show
 * a toast and clear the field.
 */
package one.credify.sdk.scenes.account.verifyCode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.chaos.view.PinView

import one.credify.common.ui.custom.CountDownTextView
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.extensions.hideKeyBoard
import one.credify.common.ui.extensions.showKeyBoard
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.CredifyAPI
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.account.sendVerificationCode.SendVerificationCodeFragment
import one.credify.sdk.scenes.base.SDKMVPBaseFragment

class VerifyCodeFragment :
    SDKMVPBaseFragment<VerifyCodeContract.View, VerifyCodeContract.Presenter>(), TextWatcher,
    VerifyCodeContract.View {

    /**
     * Its names are written into the TYPE argument. parse returns null instead of throwing for an
     * unknown or empty name, so getInputData can back out cleanly.
     */
    enum class Type {
        PHONE,
        UPDATING_PHONE,
        EMAIL,
        UPDATING_EMAIL;

        companion object {
            fun parse(name: String): Type? {
                return try {
                    valueOf(name)
                } catch (ex: Exception) {
                    null
                }
            }
        }
    }

    companion object {
        /**
         * The argument keys written here must match the ones getInputData reads back.
         */
        fun createForVerifyingPhoneNumber(identity: Identity, phone: Phone): VerifyCodeFragment {
            val fragment = VerifyCodeFragment()
            val bundle = Bundle()
            bundle.putSerializable("IDENTITY", identity)
            bundle.putSerializable("PHONE", phone)
            bundle.putString("TYPE", Type.PHONE.name)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * "PHONE" carries the old number and "NEW_PHONE" the replacement. The same pairing of old
         * and new is used by the other updating factory.
         */
        fun createForUpdatingPhoneNumber(identity: Identity, oldPhone: Phone, newPhone: Phone): VerifyCodeFragment {
            val fragment = VerifyCodeFragment()
            val bundle = Bundle()
            bundle.putSerializable("IDENTITY", identity)
            bundle.putSerializable("PHONE", oldPhone)
            bundle.putSerializable("NEW_PHONE", newPhone)
            bundle.putString("TYPE", Type.UPDATING_PHONE.name)
            fragment.arguments = bundle
            return fragment
        }

        fun createForVerifyingEmail(identity: Identity, email: String): VerifyCodeFragment {
            val fragment = VerifyCodeFragment()
            val bundle = Bundle()
            bundle.putSerializable("IDENTITY", identity)
            bundle.putString("EMAIL", email)
            bundle.putString("TYPE", Type.EMAIL.name)
            fragment.arguments = bundle
            return fragment
        }

        fun createForUpdatingEmail(
            identity: Identity,
            oldEmail: String,
            newEmail: String
        ): VerifyCodeFragment {
            val fragment = VerifyCodeFragment()
            val bundle = Bundle()
            bundle.putSerializable("IDENTITY", identity)
            bundle.putString("EMAIL", oldEmail)
            bundle.putString("NEW_EMAIL", newEmail)
            bundle.putString("TYPE", Type.UPDATING_EMAIL.name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is set only in getInputData, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mType: Type

    private lateinit var mIdentity: Identity
    /**
     * For the updating types, one value of each old/new pair may stay null.
     */
    private var mPhone: Phone? = null
    private var mNewPhone: Phone? = null
    private var mEmail: String? = null
    private var mNewEmail: String? = null

    /**
     * The presenter is built on first access from the shared API's use cases, and it is given the
     * base fragment's disposables.
     */
    override val mPresenter: VerifyCodeContract.Presenter by lazy {
        val api: CredifyAPI = SharedObject.instance.api
        VerifyCodePresenter(
            api.phoneNumberUseCase,
            api.emailUseCase,
            api.commitmentUseCase,
            api.keyManagementUseCase,
            disposables
        )
    }

    override val mView: VerifyCodeContract.View
        get() = this

    override fun getLayout(): Int {
        return R.layout.credify_sdk_fragment_verify_code
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pin field is focused and the keyboard is shown so the user can type at once.
        val inputView = requireView().findViewById<PinView?>(R.id.pvInputCode)
        inputView?.requestFocus()
        activity?.apply {
            showKeyBoard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.apply {
            hideKeyBoard()
        }
    }

    override fun getInputData(arguments: Bundle?) {
        if (arguments == null) {
            backScreen()
            return
        }

        // A missing TYPE becomes "", which parse rejects, so the screen backs out.
        val type = Type.parse(arguments.getString("TYPE") ?: "") ?: run {
            backScreen()
            return
        }

        val identity = arguments.getSerializable("IDENTITY") as? Identity ?: run {
            backScreen()
            return
        }

        mType = type
        mIdentity = identity
        // Each type checks only the fields it needs, and any missing required field ends the setup
        // through backScreen.
        when (mType) {
            Type.PHONE -> {
                mPhone = arguments.getSerializable("PHONE") as? Phone ?: run {
                    backScreen()
                    return
                }
            }

            Type.UPDATING_PHONE -> {
                mPhone = arguments.getSerializable("PHONE") as? Phone
                mNewPhone = arguments.getSerializable("NEW_PHONE") as? Phone
                // The screen backs out only when both phones are absent. If just one is present,
                // setup continues.
                if (mPhone == null && mNewPhone == null) {
                    backScreen()
                    return
                }

            }

            Type.EMAIL -> {
                mEmail = arguments.getString("EMAIL")
                if (mEmail.isNullOrEmpty()) {
                    backScreen()
                    return
                }
            }

            Type.UPDATING_EMAIL -> {
                mEmail = arguments.getString("EMAIL")
                mNewEmail = arguments.getString("NEW_EMAIL")
                // isNullOrEmpty treats an empty string the same as a missing one.
                if (mEmail.isNullOrEmpty() && mNewEmail.isNullOrEmpty()) {
                    backScreen()
                    return
                }
            }
        }
    }

    override fun setupView() {
        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))
        when (mType) {
            Type.PHONE, Type.UPDATING_PHONE -> {
                setHeaderBarTitle(getString(R.string.credify_sdk_verification_phone_number_verification))
            }

            Type.EMAIL, Type.UPDATING_EMAIL -> {
                setHeaderBarTitle(getString(R.string.credify_sdk_verification_email_verification))
            }
        }

        // The fragment itself is the TextWatcher, so each edit to the pin field reaches
        // onTextChanged.
        requireView().findViewById<PinView?>(R.id.pvInputCode)?.apply {
            addTextChangedListener(this@VerifyCodeFragment)
        }
        requireView().findViewById<Button?>(R.id.btnResendCode)?.apply {
            // The button stays disabled until restartCountDown's countdown calls
            // onCountDownFinished.
            isEnabled = false
            setOnClickListener {
                resendCode()
            }
        }
        restartCountDown()
    }

    override fun onVerifyPhoneNumberSuccess(
        phone: Phone,
        newPhone: Phone?,
        claimList: ArrayList<Claim>
    ) {
        // The result bundle reuses the argument key names. popBackStackImmediate with
        // POP_BACK_STACK_INCLUSIVE removes the entry named after SendVerificationCodeFragment
        // together with everything above it, this screen included.
        val bundle = Bundle()
        bundle.putSerializable("PHONE", phone)
        newPhone?.let { bundle.putSerializable("NEW_PHONE", it) }
        bundle.putSerializable("CLAIM_LIST_RESULT", claimList)
        setFragmentResult("VERIFIED_PHONE_NUMBER_RESULT", bundle)
        fragmentManager?.popBackStackImmediate(SendVerificationCodeFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onVerifyPhoneNumberFailed() {
        showToastError(getString(R.string.credify_sdk_error_unmanaged_exception))
        requireView().findViewById<PinView?>(R.id.pvInputCode)?.apply {
            // Clearing the field calls onTextChanged with an empty string, whose length is not
            // six, so no new verification starts.
            setText("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only an exact length of six triggers verification. For example, "12345" does nothing,
        // while typing the sixth digit to make "123456" hides the keyboard and calls the
        // presenter.
        val code = s.toString()
        // Verify as soon as the full six-character code has been entered
        if (code.length == 6) {
            activity?.apply {
                hideKeyBoard()
            }
            when (mType) {
                Type.PHONE, Type.UPDATING_PHONE -> {
                    // The call is made only when mPhone is non-null. mNewPhone is passed as it is
                    // and may be null.
                    mPhone?.let { mPresenter.verifyPhoneNumber(mIdentity, it, mNewPhone, code) }
                }

                Type.EMAIL, Type.UPDATING_EMAIL -> {
                    // The same rule applies here: the call needs mEmail, and mNewEmail may be
                    // null.
                    mEmail?.let { mPresenter.verifyEmail(mIdentity, it, mNewEmail, code) }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Do nothing
    }

    override fun onVerifyEmailSuccess(
        email: String,
        newEmail: String?,
        claimList: ArrayList<Claim>
    ) {
        val bundle = Bundle()
        bundle.putString("EMAIL", email)
        newEmail?.let { bundle.putString("NEW_EMAIL", it) }
        bundle.putSerializable("CLAIM_LIST_RESULT", claimList)
        // Listeners registered for "VERIFIED_EMAIL_RESULT" receive this bundle. The pop then
        // removes the same back stack entries as in the phone case.
        setFragmentResult("VERIFIED_EMAIL_RESULT", bundle)
        fragmentManager?.popBackStackImmediate(SendVerificationCodeFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onVerifyEmailFailed() {
        showToastError(getString(R.string.credify_sdk_error_unmanaged_exception))
        requireView().findViewById<PinView?>(R.id.pvInputCode)?.apply {
            setText("")
        }
    }

    /**
     * A successful resend disables the button again and restarts the countdown, so another resend
     * waits for the timer.
     */
    override fun onSendCodeForVerifyingPhoneNumberSuccess(phone: Phone) {
        requireView().findViewById<Button?>(R.id.btnResendCode)?.apply {
            isEnabled = false
        }
        restartCountDown()
    }

    override fun onSendCodeForVerifyingPhoneNumberFailed(message: String?) {
        // If the presenter gives no message, the generic error text is shown instead.
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    override fun onSendCodeForVerifyingEmailSuccess(email: String) {
        requireView().findViewById<Button?>(R.id.btnResendCode)?.apply {
            isEnabled = false
        }
        restartCountDown()
    }

    override fun onSendCodeForVerifyingEmailFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    /**
     * Resending targets the new value when there is one and falls back to the old value otherwise.
     * For example, UPDATING_EMAIL with both emails set sends to the new one, and with an empty new
     * email it sends to the old one.
     */
    private fun resendCode() {
        when (mType) {
            Type.PHONE, Type.UPDATING_PHONE -> {
                val phone = mPhone
                val newPhone = mNewPhone
                if (phone == null && newPhone == null) {
                    return
                }
                // The new phone number takes precedence over the old one
                val willVerifyPhone = newPhone ?: phone
                // The guard above rules out both phones being null, so the value reaching the !!
                // is non-null here.
                mPresenter.sendCodeForVerifyingPhoneNumber(willVerifyPhone!!)
            }
            Type.EMAIL, Type.UPDATING_EMAIL -> {
                val email = mEmail
                val newEmail = mNewEmail
                if (email.isNullOrEmpty() && newEmail.isNullOrEmpty()) {
                    return
                }
                // The new email takes precedence over the old one
                val willVerifyEmail = if (!newEmail.isNullOrEmpty()) newEmail else email
                mPresenter.sendCodeForVerifyingEmail(willVerifyEmail!!)
            }
        }
    }

    private fun restartCountDown() {
        // reset runs before a new countdown starts, and the third callback is invoked when the
        // countdown finishes.
        requireView().findViewById<CountDownTextView?>(R.id.tvCountDown)?.apply {
            this.reset()
            this.countDownText({}, {}, ::onCountDownFinished)
        }
    }

    private fun onCountDownFinished() {
        // This uses view? rather than requireView. The countdown may finish after the view is
        // destroyed, and at that point requireView would throw.
        view?.findViewById<Button?>(R.id.btnResendCode)?.apply {
            isEnabled = true
        }
    }
}
