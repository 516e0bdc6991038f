/*
 * Lists the verification scopes an offer asks for (phone, email, profile), lets the user verify
 * each one, and opens the offer detail once the phone, email and profile checks all pass. The
 * VerificationInfo passed in the arguments is read by getInputData into mInfo, which every other
 * method reads or updates. Verify buttons open SendVerificationCodeFragment or start
 * VNPTKYCActivity. Results delivered under the keys registered in onCreate update mInfo through
 * its verified* methods and then re-bind the status views.
 */
package one.credify.sdk.scenes.account.verificationInfo

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.fragment.app.setFragmentResultListener

import one.credify.common.ui.custom.AppBottomSheetDialog
import one.credify.sdk.Constant
import one.credify.sdk.R
import one.credify.sdk.core.CredifyError
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.KYCStatusType
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.model.VerificationInfo
import one.credify.sdk.scenes.account.sendVerificationCode.SendVerificationCodeFragment
import one.credify.sdk.scenes.account.verificationInfo.view.VerificationStatusView
import one.credify.sdk.scenes.base.SDKBaseFragment
import one.credify.sdk.scenes.ekyc.model.DocumentType
import one.credify.sdk.scenes.ekyc.vnpt.VNPTKYCActivity
import one.credify.sdk.scenes.offer.detail.OfferDetailFragment

internal class VerificationInfoFragment : SDKBaseFragment() {

    companion object {

        private const val VERIFICATION_INFO = "VERIFICATION_INFO"

        /**
         * Stores the info under VERIFICATION_INFO, the key getInputData reads back, so the
         * fragment can be rebuilt from its arguments.
         */
        fun create(info: VerificationInfo): VerificationInfoFragment {
            return VerificationInfoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VERIFICATION_INFO, info)
                }
            }
        }
    }

    /**
     * Assigned only in getInputData; when the argument is missing or of the wrong type, backScreen
     * is called and this stays unassigned, so reading code assumes valid arguments were given.
     */
    private lateinit var mInfo: VerificationInfo
    /**
     * Holds the document type sheet while it is shown and is reset to null on dismiss, which lets
     * verifyKyc refuse to open a second sheet.
     */
    private var mSelectDocumentTypeDialog: AppBottomSheetDialog? = null

    override fun getLayout(): Int {
        return R.layout.credify_sdk_fragment_verification_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A result only counts when PHONE is present; NEW_PHONE may be absent and passes through
        // as null, and a missing or mistyped claim list becomes an empty list.
        setFragmentResultListener("VERIFIED_PHONE_NUMBER_RESULT") { _, bundle ->
            val phone = bundle.getSerializable("PHONE") as? Phone
            val newPhone = bundle.getSerializable("NEW_PHONE") as? Phone
            val claimList = bundle.getSerializable("CLAIM_LIST_RESULT")
                as? ArrayList<Claim>
            if (phone != null) {
                verifiedPhone(phone, newPhone, claimList ?: arrayListOf())
            }
        }
        // A missing or empty EMAIL drops the whole result, even if a new email or claims were
        // sent.
        setFragmentResultListener("VERIFIED_EMAIL_RESULT") { _, bundle ->
            val email = bundle.getString("EMAIL")
            val newEmail = bundle.getString("NEW_EMAIL")
            val claimList = bundle.getSerializable("CLAIM_LIST_RESULT")
                    as? ArrayList<Claim>
            if (!email.isNullOrEmpty()) {
                verifiedEmail(email, newEmail, claimList ?: arrayListOf())
            }
        }
        // The securing status is applied before the KYC status is looked at, so it updates mInfo
        // even when KYC failed or no status came back. A SUCCEEDED status updates mInfo, any other
        // status shows its message, and a bundle with only an ERROR_RESULT shows a generic error.
        setFragmentResultListener("KYC_RESULT") { _, bundle ->
            val kycStatus = bundle.getSerializable("KYC_RESULT") as? KYCStatus
            val claimList = bundle.getSerializable("CLAIM_LIST_RESULT")
                    as? ArrayList<Claim>
            // Only a non-null result of fromString is applied to mInfo.
            val securingStatus = SecuringStatus.fromString(
                bundle.getString("NEW_SECURING_STATUS_RESULT")
            )
            if (securingStatus != null) {
                mInfo.updateSecuringStatus(securingStatus)
            }
            if (kycStatus != null) {
                if (kycStatus.status == KYCStatusType.SUCCEEDED) {
                    verifiedKYC(kycStatus, claimList ?: listOf())
                } else {
                    showToastError(getErrorMessage(kycStatus.status))
                }
            } else {
                val error = bundle.getSerializable("ERROR_RESULT")
                        as? CredifyError
                if (error != null) {
                    showToastError(getString(R.string.credify_sdk_error_unmanaged_exception))
                }
            }
        }
    }

    override fun setupView() {
        initHeaderBarView(view!!.findViewById(R.id.hbvHeaderBar))
        updateInformationStatusView()
        // The redeem button may be missing from the layout; when present, a tap opens the offer
        // only after isVerified passes.
        view!!.findViewById<Button?>(R.id.btnRedeemOffer)?.setOnClickListener {
            if (isVerified()) {
                openOfferDetail(mInfo)
            }
        }
    }

    /**
     * Both a missing key and a value that is not a VerificationInfo send the user back instead of
     * assigning mInfo.
     */
    override fun getInputData(arguments: Bundle?) {
        if (arguments != null
            && arguments.containsKey(VERIFICATION_INFO)) {
            val info = arguments.getSerializable(VERIFICATION_INFO) as? VerificationInfo
            if (info != null) {
                mInfo = info
            } else {
                backScreen()
            }
        } else {
            backScreen()
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows. For
     * example, with the phone verified but the email and profile not, only the email message
     * appears and false is returned. All three scopes are checked, whether or not the offer lists
     * them.
     */
    private fun isVerified(): Boolean {
        return when {
            !mInfo.checkVerified("phone") -> {
                showToastError(getString(R.string.credify_sdk_message_phone_number_is_not_verified))
                false
            }
            !mInfo.checkVerified("email") -> {
                showToastError(getString(R.string.credify_sdk_message_email_is_not_verified))
                false
            }
            !mInfo.checkVerified("profile") -> {
                showToastError(getString(R.string.credify_sdk_message_profile_is_not_verified))
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Only called for statuses other than SUCCEEDED; a status not listed here, SUCCEEDED included,
     * maps to an empty message.
     */
    private fun getErrorMessage(status: KYCStatusType): String {
        return when (status) {
            KYCStatusType.PROCESSING -> {
                getString(R.string.credify_sdk_message_ekyc_is_processing)
            }
            KYCStatusType.FAILED -> {
                getString(R.string.credify_sdk_message_ekyc_is_failed)
            }
            KYCStatusType.WRONG_IDENTITY -> {
                getString(R.string.credify_sdk_message_ekyc_identity_is_not_correct)
            }
            KYCStatusType.INVALID_DOCUMENT -> {
                getString(R.string.credify_sdk_message_ekyc_document_is_invalid)
            }
            KYCStatusType.ALREADY_USED -> {
                getString(R.string.credify_sdk_message_ekyc_document_is_already_in_used)
            }
            else -> ""
        }
    }

    /**
     * Only scopes named in the offer's verifyScopeList are bound and made visible; the other
     * status views keep their layout visibility and unknown scope names are ignored. Called again
     * after each verification so the verified state is re-read from mInfo.
     */
    private fun updateInformationStatusView() {
        for (verifyScope in mInfo.offer.verifyScopeList) {
            when (verifyScope) {
                "profile" -> {
                    view!!.findViewById<VerificationStatusView?>(R.id.vsvKYC)?.apply {
                        bind(
                            title = getString(R.string.credify_sdk_ekyc),
                            verifiedStatus = mInfo.checkVerified(verifyScope),
                            buttonTitle = getString(R.string.credify_sdk_verify)
                        )
                        // The function reference matches verifyKyc's View parameter, so the click
                        // hands over the tapped view, whose context builds the sheet.
                        onVerifyClick(::verifyKyc)
                        this.visibility = View.VISIBLE
                    }
                }
                "email" -> {
                    view!!.findViewById<VerificationStatusView?>(R.id.vsvEmail)?.apply {
                        bind(
                            title = getString(R.string.credify_sdk_email),
                            verifiedStatus = mInfo.checkVerified(verifyScope),
                            buttonTitle = getString(R.string.credify_sdk_verify)
                        )
                        onVerifyClick(::verifyEmail)
                        this.visibility = View.VISIBLE
                    }
                }
                "phone" -> {
                    view!!.findViewById<VerificationStatusView?>(R.id.vsvPhoneNumber)
                        ?.apply {
                            bind(
                                title = getString(R.string.credify_sdk_phone_number),
                                verifiedStatus = mInfo.checkVerified(verifyScope),
                                buttonTitle = getString(R.string.credify_sdk_verify)
                            )
                            onVerifyClick(::verifyPhone)
                            this.visibility = View.VISIBLE
                        }
                }
            }
        }
    }

    private fun openOfferDetail(info: VerificationInfo) {
        // The offer detail is not added to the back stack, so going back from it does not return
        // here.
        nextScreen(
            fragment = OfferDetailFragment.create(
                entityId = info.externalEntityId,
                offer = info.offer,
                password = info.password
            ),
            addToBackStack = false,
            finishCurrent = false,
            isAnimation = true
        )
    }

    private fun verifiedPhone(
        oldPhone: Phone,
        newPhone: Phone? = null,
        claimList: ArrayList<Claim>,
    ) {
        // mInfo is updated before the views are re-bound, so the refresh shows the new state.
        mInfo.verifiedPhone(oldPhone, newPhone, claimList)
        updateInformationStatusView()
    }

    private fun verifiedEmail(
        oldEmail: String,
        newEmail: String? = null,
        claimList: ArrayList<Claim>,
    ) {
        mInfo.verifiedEmail(oldEmail, newEmail, claimList)
        updateInformationStatusView()
    }

    private fun verifiedKYC(kycStatus: KYCStatus, claimList: List<Claim>) {
        mInfo.verifiedKYC(kycStatus, claimList)
        updateInformationStatusView()
    }

    private fun verifyPhone(view: View) {
        Log.d(CLASS_NAME, "verifyPhone")
        // With no phone in the profile the tap does nothing. The code screen goes on the back
        // stack so the user comes back here after verifying.
        mInfo.identity.profile.phone?.let { phone ->
            nextScreen(
                fragment = SendVerificationCodeFragment.createForVerifyingPhoneNumber(
                    identity = mInfo.identity,
                    phone = phone
                ),
                addToBackStack = true,
                finishCurrent = false,
                isAnimation = true
            )
        }
    }

    private fun verifyEmail(view: View) {
        Log.d(CLASS_NAME, "verifyEmail")
        // Passes only the address string from the profile's email object; a profile without an
        // email makes the tap a no-op.
        mInfo.identity.profile.email?.let { email ->
            nextScreen(
                fragment = SendVerificationCodeFragment.createForVerifyingEmail(
                    identity = mInfo.identity,
                    email = email.email
                ),
                addToBackStack = true,
                finishCurrent = false,
                isAnimation = true
            )
        }
    }

    private fun verifyKyc(view: View) {
        Log.d(CLASS_NAME, "verifyKyc")
        // Ignores repeated taps while the sheet is already open.
        if (mSelectDocumentTypeDialog?.isShowing == true) {
            return
        }
        val context = view.context
        val dialog = AppBottomSheetDialog.Builder(context)
            .setLayout(R.layout.credify_sdk_dialog_select_document_type)
            .addCallback(R.id.btnIdentityCard) {
                // Each option closes the sheet through the field and then starts KYC with its
                // document type.
                mSelectDocumentTypeDialog?.dismiss()
                startKYCForResult(DocumentType.NATIONAL_IDENTITY_CARD)
            }
            .addCallback(R.id.btnPassport) {
                mSelectDocumentTypeDialog?.dismiss()
                startKYCForResult(DocumentType.PASSPORT)
            }
            .addCallback(R.id.btnDrivingLicence) {
                mSelectDocumentTypeDialog?.dismiss()
                startKYCForResult(DocumentType.DRIVING_LICENCE)
            }
            .build()
        dialog.show()
        // The dismiss listener clears the field, so after a dismiss the next tap can build a new
        // sheet.
        dialog.setOnDismissListener {
            mSelectDocumentTypeDialog = null
        }
        mSelectDocumentTypeDialog = dialog
    }

    private fun startKYCForResult(type: DocumentType) {
        // Nothing starts when the fragment has no activity or the activity is finishing. Otherwise
        // VNPTKYCActivity is started with the entity, identity, password, string resources and
        // Constant.VNPT_REQUEST_CODE, so its result goes to the host activity.
        activity?.let { fragmentActivity ->
            if (fragmentActivity.isFinishing){
                return
            }
            VNPTKYCActivity.startActivityForResult(
                activity = fragmentActivity,
                internalEntityId = mInfo.internalEntityId,
                identity = mInfo.identity,
                password = mInfo.password,
                tokenId = getString(R.string.credify_sdk_vnpt_token_id),
                tokenKey = getString(R.string.credify_sdk_vnpt_token_key),
                accessToken = getString(R.string.credify_sdk_vnpt_access_token),
                documentType = type,
                requestCode = Constant.VNPT_REQUEST_CODE
            )
        }
    }
}
