/*
 * Lets the user enter a new phone number and country code, checks it, and submits it for update,
 * moving to a verification screen on success. create() packs an Identity and the current Phone
 * into the arguments, and getInputData reads them back. setupView wires the country picker, the
 * code label and the send button. The send button builds a Phone and calls the presenter, which
 * answers through onUpdatePhoneNumberSuccess or onUpdatePhoneNumberFailed.
 */
package one.credify.sdk.scenes.account.changePhoneNumber

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker

import one.credify.common.ui.custom.HeaderBarView
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.extension.formatCountryCode
import one.credify.sdk.core.extension.formatPhoneNumber
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.scenes.account.verifyCode.VerifyCodeFragment
import one.credify.sdk.scenes.base.SDKMVPBaseFragment

class ChangePhoneNumberFragment : SDKMVPBaseFragment<ChangePhoneNumberContract.View, ChangePhoneNumberContract.Presenter>(), ChangePhoneNumberContract.View
{

    override val mView: ChangePhoneNumberContract.View
        get() = this
    // Built lazily on first use and given the fragment's disposables, so update subscriptions are
    // collected there.
    override val mPresenter: ChangePhoneNumberContract.Presenter by lazy {
        ChangePhoneNumberPresenter(SharedObject.getInstance().api.phoneNumberUseCase, disposables)
    }

    override fun getLayout(): Int {
        return R.layout.credify_sdk_fragment_change_phone_number
    }

    /*
        private
     */
    private lateinit var mPhone: Phone
    private lateinit var mIdentity: Identity

    // Reads the "PHONE" and "IDENTITY" keys written by create(). With no bundle, or either value
    // missing or of another type, the screen goes back and both lateinit fields stay unset.
    override fun getInputData(arguments: Bundle?) {
        if (arguments == null) {
            backScreen()
            return
        }

        // The `as?` cast yields null on a wrong type instead of throwing, so the null check below
        // covers it.
        val phone = arguments.getSerializable("PHONE") as? Phone
        val identity = arguments.getSerializable("IDENTITY")  as? Identity
        if (phone == null || identity == null) {
            backScreen()
            return
        }
        this.mPhone = phone
        this.mIdentity = identity
    }

    override fun setupView() {

        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))

        // Keeps the code label in step with the picker; if the picker reports no code, the label
        // shows the "+84" fallback.
        requireView().findViewById<CountryCodePicker>(R.id.ccpPicker)?.let { picker ->
            picker.setOnCountryChangeListener(object : CountryCodePicker.OnCountryChangeListener {
                override fun onCountrySelected() {
                    val tvCountryCode = requireView().findViewById<TextView>(R.id.tvCountryCode)
                    tvCountryCode?.let {
                        it.text = picker.selectedCountryCode?.formatCountryCode() ?: "+84"
                    }
                }
            })
        }
        // The label, not the picker, is the visible control: tapping it opens the picker's dialog,
        // and it starts from the picker's default code.
        requireView().findViewById<TextView>(R.id.tvCountryCode)?.let {
            it.setOnClickListener {
                requireView().findViewById<CountryCodePicker>(R.id.ccpPicker)?.launchCountrySelectionDialog()
            }

            it.text = requireView().findViewById<CountryCodePicker>(R.id.ccpPicker)?.defaultCountryCode?.formatCountryCode() ?: "+84"
        }


        requireView().findViewById<Button>(R.id.btnSendCode)?.let {
            it.setOnClickListener { view ->
                val tilPhoneNumber = requireView().findViewById<TextInputLayout>(R.id.tilPhoneNumber)?: return@setOnClickListener
                val etPhoneNumber = requireView().findViewById<EditText>(R.id.etPhoneNumber)?: return@setOnClickListener
                val tvCountryCode = requireView().findViewById<TextView>(R.id.tvCountryCode)?: return@setOnClickListener
                val isValid = isValid(tilPhoneNumber, etPhoneNumber, mPresenter)
                if (isValid) {
                    // The number and the label's code go through the formatting helpers before
                    // sending, and the new number is marked unverified.
                    val phone = Phone(
                        phoneNumber = etPhoneNumber.text.toString().formatPhoneNumber(),
                        countryCode = tvCountryCode.text.toString().formatCountryCode(),
                        verified = false
                    )
                    mPresenter.updatePhoneNumber(phone)
                }
            }
        }
    }


    /*
        data
     */

    override fun onUpdatePhoneNumberSuccess(phone: Phone) {
        Log.d(CLASS_NAME, "Sent code to verify phone")
        // Hands over both the original mPhone and the newly submitted phone, so the next screen
        // has the old and the new number.
        nextScreen(
            VerifyCodeFragment.createForUpdatingPhoneNumber(mIdentity, mPhone, phone),
            true, false, true
        )
    }

    override fun onUpdatePhoneNumberFailed(message: String?) {
        // A null message, as sent when the update call returns false, falls back to the generic
        // error string.
        showToastError(message?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    /*
        Helper
     */
    private fun isValid(tilPhoneNumber: TextInputLayout, etPhoneNumber: EditText, presenter: ChangePhoneNumberContract.Presenter): Boolean {
        // Checks the trimmed text: "   " becomes empty and gets "Please input phone number". Only
        // non-empty text reaches the presenter's format check. On success, disabling the error
        // clears any earlier message.
        var isValid = true
        val phoneNumber = etPhoneNumber.text.toString().trim()
        if (phoneNumber.isEmpty()) {
            tilPhoneNumber.error = "Please input phone number"
            isValid = false
        } else if (!presenter.isValidPhoneNumber(phoneNumber)) {
            tilPhoneNumber.error = "Invalid phone number"
            isValid = false
        } else {
            tilPhoneNumber.isErrorEnabled = false
        }
        return isValid
    }

    companion object {
        /**
         * Writes the same keys that getInputData reads.
         */
        fun create(identity: Identity, phone: Phone) : ChangePhoneNumberFragment {
            val fragment = ChangePhoneNumberFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("IDENTITY", identity)
                    putSerializable("PHONE", phone)
                }
            }
            return fragment
        }
    }
}
