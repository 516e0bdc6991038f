/*
 * Shows a screen that asks the user to send a verification code to a phone number or an email,
 * chosen by a type stored in the fragment arguments. The companion factories write identity, type
 * and target into the arguments, and getInputData reads them back into fields before setupView
 * uses them to pick the title, description and button action. Tapping the button asks the
 * presenter to send the code; its callbacks either open the code-entry screen or show an error
 * toast. Tapping the highlighted part of the description opens the screen for changing the phone
 * number or email instead.
 */
package one.credify.sdk.scenes.account.sendVerificationCode

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.extensions.updateTextColor
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.account.changeEmail.ChangeEmailFragment
import one.credify.sdk.scenes.account.changePhoneNumber.ChangePhoneNumberFragment
import one.credify.sdk.scenes.account.verifyCode.VerifyCodeFragment
import one.credify.sdk.scenes.base.SDKMVPBaseFragment

class SendVerificationCodeFragment :
    SDKMVPBaseFragment<SendVerificationCodeContract.View, SendVerificationCodeContract.Presenter<SendVerificationCodeContract.View>>(),
    SendVerificationCodeContract.View {

    /**
     * Built on first access from the shared API's phone and email use cases. It is given the
     * fragment's disposables, so the send requests it subscribes go into that same container.
     */
    override val mPresenter: SendVerificationCodeContract.Presenter<SendVerificationCodeContract.View> by lazy {
        val api = SharedObject.instance.api
        SendVerificationCodePresenter(
            mPhoneNumberUseCase = api.phoneNumberUseCase,
            mEmailUseCase = api.emailUseCase,
            mDisposable = disposables
        )
    }

    /**
     * Read by setupView, the send callbacks and the change-screen helpers without an
     * initialization check, so they rely on getInputData having stored them.
     */
    private lateinit var mType: Type
    private lateinit var mIdentity: Identity
    /**
     * Only the one matching mType is filled: mEmail for EMAIL, mPhone for PHONE.
     */
    private var mEmail: String? = null
    private var mPhone: Phone? = null

    enum class Type {
        PHONE, EMAIL;

        companion object {
            /**
             * Turns the exception that valueOf throws for an unknown name into null. For example,
             * "EMAIL" gives EMAIL, while "" or "email" gives null, because the match is exact.
             */
            fun parse(name: String): Type? {
                return try {
                    Type.valueOf(name)
                } catch (ex: Exception) {
                    null
                }
            }
        }
    }

    override val mView: SendVerificationCodeContract.View
        get() = this

    override fun getLayout(): Int {
        return R.layout.credify_sdk_fragment_send_verification_code
    }

    /**
     * Any required value that is missing or malformed sends the user back and stops: no bundle, an
     * unknown TYPE, an IDENTITY that is not an Identity, or, depending on the type, an empty EMAIL
     * or a PHONE that is not a Phone.
     */
    override fun getInputData(arguments: Bundle?) {
        if (arguments == null) {
            backScreen()
            return
        }

        // A missing TYPE becomes an empty string, which parse rejects, so it also goes back.
        val type = Type.parse(arguments.getString("TYPE") ?: "") ?: run {
            backScreen()
            return
        }

        val identity = (arguments.getSerializable("IDENTITY") as? Identity) ?: run {
            backScreen()
            return
        }

        mType = type
        mIdentity = identity

        when (type) {
            Type.EMAIL -> {
                val email = arguments.getString("EMAIL")

                if (email.isNullOrEmpty()) {
                    backScreen()
                    return
                }

                mEmail = email
            }
            Type.PHONE -> {
                mPhone = (arguments.getSerializable("PHONE") as? Phone) ?: run {
                    backScreen()
                    return
                }
            }
        }
    }

    override fun setupView() {
        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))

        // The two branches differ only in their strings and the change action. Each formats the
        // target into the description, renders it as HTML, and then hands updateTextColor the
        // holder text, a click listener and the purple color.
        when (mType) {
            Type.PHONE -> {
                setHeaderBarTitle(getString(R.string.credify_sdk_verification_phone_number_verification))

                requireView().findViewById<TextView>(R.id.tvVerificationDescription)
                    ?.apply {
                        // An absent phone is formatted as an empty string rather than "null".
                        val text = getString(
                            R.string.credify_sdk_verification_phone_number_description,
                            mPhone?.toString() ?: ""
                        )
                        this.text = Html.fromHtml(text)

                        val phoneText =
                            getString(R.string.credify_sdk_verification_phone_number_description_holder)

                        val phoneColor =
                            ContextCompat.getColor(this.context, R.color.common_tetiary_purple)

                        updateTextColor(
                            true,
                            Triple(first = phoneText, second = View.OnClickListener { changePhoneNumber() }, phoneColor)
                        )
                    }
            }
            Type.EMAIL -> {
                setHeaderBarTitle(getString(R.string.credify_sdk_verification_email_verification))

                requireView().findViewById<TextView>(R.id.tvVerificationDescription)
                    ?.apply {
                        val email = mEmail ?: ""

                        val text =
                            getString(R.string.credify_sdk_verification_email_description, email)

                        this.text = Html.fromHtml(text)

                        val emailText =
                            getString(R.string.credify_sdk_verification_email_description_holder)

                        val emailColor =
                            ContextCompat.getColor(this.context, R.color.common_tetiary_purple)

                        updateTextColor(
                            true,
                            Triple(first = emailText, second = View.OnClickListener { changeEmail() }, emailColor)
                        )
                    }
            }
        }

        // The click reads mType and the stored target at tap time; if the target is null, nothing
        // is sent.
        requireView().findViewById<Button>(R.id.btnSendCode)?.apply {
            this.setOnClickListener {
                when (mType) {
                    Type.EMAIL -> {
                        mEmail?.let { email ->
                            mPresenter.sendCodeForVerifyingEmail(email)
                        }
                    }
                    Type.PHONE -> {
                        mPhone?.let { phone ->
                            mPresenter.sendCodeForVerifyingPhoneNumber(phone)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the code-entry screen for the same identity and the phone the code was sent to. Every
     * nextScreen call in this class passes the same three flags.
     */
    override fun onSendCodeForVerifyingPhoneNumberSuccess(phone: Phone) {
        Log.d(CLASS_NAME, "Sent code to verify phone")

        nextScreen(
            VerifyCodeFragment.createForVerifyingPhoneNumber(mIdentity, phone),
            true,
            false,
            true
        )
    }

    /**
     * A null message, which the presenter passes when the use case returns false, falls back to
     * the generic error string.
     */
    override fun onSendCodeForVerifyingPhoneNumberFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    override fun onSendCodeForVerifyingEmailSuccess(email: String) {
        Log.d(CLASS_NAME, "Sent code to verify email")

        nextScreen(
            VerifyCodeFragment.createForVerifyingEmail(mIdentity, email),
            true,
            false,
            true
        )
    }

    override fun onSendCodeForVerifyingEmailFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    /**
     * Bound to the highlighted part of the phone description; it does nothing when no phone was
     * stored.
     */
    private fun changePhoneNumber() {
        Log.d(CLASS_NAME, "changePhoneNumber")

        mPhone?.let { phone ->
            nextScreen(
                ChangePhoneNumberFragment.create(
                    mIdentity,
                    phone
                ),
                true,
                false,
                true
            )
        }
    }

    /**
     * Email counterpart of changePhoneNumber; it does nothing without a stored email.
     */
    private fun changeEmail() {
        Log.d(CLASS_NAME, "changeEmail")

        mEmail?.let { email ->
            nextScreen(
                ChangeEmailFragment.create(
                    mIdentity,
                    email
                ),
                true,
                false,
                true
            )
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys getInputData reads, with TYPE saved as the enum name
         * so that Type.parse can restore it.
         */
        fun createForVerifyingPhoneNumber(
            identity: Identity,
            phone: Phone
        ): SendVerificationCodeFragment {
            return SendVerificationCodeFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("IDENTITY", identity)
                    this.putSerializable("PHONE", phone)
                    this.putString("TYPE", Type.PHONE.name)
                }
            }
        }

        fun createForVerifyingEmail(
            identity: Identity,
            email: String
        ): SendVerificationCodeFragment {
            return SendVerificationCodeFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("IDENTITY", identity)
                    // The email is stored as a serializable String, which getInputData reads back
                    // with getString.
                    this.putSerializable("EMAIL", email)
                    this.putString("TYPE", Type.EMAIL.name)
                }
            }
        }
    }
}
