/*
 * Screen where the user enters a new email. Its arguments carry the identity and the current
 * email. Tapping send-code checks the typed text locally and, if it passes, hands it to the
 * presenter to submit. The presenter answers through onUpdateEmailSuccess, which moves to the
 * verification-code screen, or through onUpdateEmailFailed, which shows a toast. The presenter is
 * created lazily from the shared email use case and the fragment's disposables.
 */
package one.credify.sdk.scenes.account.changeEmail

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import one.credify.common.ui.custom.HeaderBarView
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Identity
import one.credify.sdk.scenes.account.verifyCode.VerifyCodeFragment
import one.credify.sdk.scenes.base.SDKMVPBaseFragment

internal class ChangeEmailFragment :
        SDKMVPBaseFragment<ChangeEmailContract.View, ChangeEmailContract.Presenter>(),
        ChangeEmailContract.View {
    companion object{
        fun create(identity: Identity, email: String): ChangeEmailFragment{
            return ChangeEmailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("IDENTITY", identity)
                    putString("EMAIL", email)
                }
            }
        }
    }

    /**
     * Assigned together with mEmail, and only when both arguments are present; otherwise
     * backScreen is called and both stay unassigned.
     */
    private lateinit var mIdentity: Identity
    private lateinit var mEmail: String

    override val mPresenter: ChangeEmailContract.Presenter by lazy {
        ChangeEmailPresenter(
            SharedObject.getInstance().api.emailUseCase,
            disposables
        )
    }
    override val mView: ChangeEmailContract.View
        get() = this
    override fun getLayout(): Int =
        R.layout.credify_sdk_fragment_change_email

    override fun getInputData(arguments: Bundle?) {
        val bundle = arguments ?: run {
            // Invalid data
            backScreen()
            return
        }
        val email = bundle.getString("EMAIL")
        val identity = bundle.getSerializable("IDENTITY") as? Identity
        // An empty email string counts as missing, the same as null.
        if (email.isNullOrEmpty() || identity == null){
            backScreen()
        }else{
            mEmail = email
            mIdentity = identity
        }
    }

    override fun setupView() {
        // Header bar
        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))
        // If any needed view cannot be found, the tap is simply ignored.
        requireView().findViewById<Button>(R.id.btnSendCode)?.setOnClickListener {
            val tilEmail = requireView().findViewById<TextInputLayout>(R.id.tilEmail) ?: run {
                return@setOnClickListener
            }
            val etEmail = requireView().findViewById<EditText>(R.id.etEmail) ?: run{
                return@setOnClickListener
            }
            val isValid = isValid(tilEmail, etEmail, mPresenter)
            // The same trimmed text that was validated is what gets submitted.
            val email = etEmail.text.toString().trim()
            if (isValid){
                mPresenter.updateEmail(email)
            }
        }
    }

    override fun onUpdateEmailSuccess(email: String) {
        Log.d(this.CLASS_NAME, "Sent code to verify email")
        // mEmail is the email from the arguments, while email is the newly submitted address
        // echoed back by the presenter.
        nextScreen(VerifyCodeFragment.createForUpdatingEmail(mIdentity, mEmail, email), true, false, true)
    }

    override fun onUpdateEmailFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    /**
     * Checks for emptiness first, then the presenter's pattern. For example, "  " trims to empty
     * and shows "Please input email", while "a@b" fails the pattern because it has no dot after
     * the @, so it shows "Invalid email".
     */
    private fun isValid(tilEmail: TextInputLayout, etEmail: EditText, presenter: ChangeEmailContract.Presenter): Boolean {
        var isValid = true
        val email = etEmail.text.toString().trim()
        if (email.isEmpty()) {
            tilEmail.error = "Please input email"
            isValid = false
        } else if (!presenter.isValidEmail(email)) {
            tilEmail.error = "Invalid email"
            isValid = false
        } else {
            // Turning off error display clears a message left from an earlier failed attempt.
            tilEmail.isErrorEnabled = false
        }
        return isValid
    }
}
