/*
 * Runs one VNPT eKYC capture and returns its outcome to the calling activity. A caller starts it
 * through the companion's startActivityForResult, which packs entity id, identity, password, VNPT
 * tokens and the document type name into extras. onCreate validates those extras, keeps the first
 * three in fields and, on a fresh start only, launches the VNPT flow. When the VNPT result
 * arrives, its three JSON strings are uploaded through the presenter only if each carries the
 * success message. The presenter's callbacks then close the screen with KYC status and claims or
 * an error, plus the latest securing status it reported, if any.
 */
package one.credify.sdk.scenes.ekyc.vnpt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.rxkotlin.addTo
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.CredifyError
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.scenes.ekyc.SupportKYCActivity
import one.credify.sdk.scenes.ekyc.model.DocumentType
import org.json.JSONObject

internal class VNPTKYCActivity: SupportKYCActivity<VNPTKYCContract.View, VNPTKYCContract.Presenter>(),
    VNPTKYCContract.View
{
    // ------------------------------
    // Properties
    // ------------------------------
    private lateinit var mInternalEntityId: String
    // These fields are set in processInputData together with mInternalEntityId, only when every
    // extra is valid. Because processInputData runs on every onCreate, a recreated screen refills
    // them even though it does not restart capture, and onVNPTUserCompleted reads them.
    private lateinit var mIdentity: Identity
    private lateinit var mPassword: String
    // Holds the latest status from onIdentitySecuringStatusUpdated. It stays null until the
    // presenter reports one, and while null no NEW_SECURING_STATUS_RESULT extra is sent.
    private var mCurrentSecuringStatus: SecuringStatus? = null

    override val container: Int
        get() = 0
    // Built on first use from the use cases of the shared API instance.
    override val mPresenter: VNPTKYCContract.Presenter by lazy {
        val api = SharedObject.instance.api
        VNPTKYCPresenter(
            api.kycUseCase,
            api.keyManagementUseCase,
            api.commitmentUseCase,
            api.accountUseCase)
    }
    override val mView: VNPTKYCContract.View
        get() = this

    // ------------------------------
    // Life cycle
    // ------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.credify_sdk_activity_kyc)

        // A recreated screen keeps waiting for the capture it already started.
        processInputData(intent, savedInstanceState == null)
    }

    // ------------------------------
    // Override super
    // ------------------------------
    override fun uploadKYCSuccess(kycStatus: KYCStatus, claimList: List<Claim>) {
        // Claims are copied into an ArrayList so the list can be put into the intent as a
        // Serializable extra.
        val result = Intent().apply {
            putExtra("KYC_RESULT", kycStatus)
            putExtra("CLAIM_LIST_RESULT", ArrayList(claimList))
            mCurrentSecuringStatus?.let {
                // The status travels as its enum name, not as the enum itself.
                putExtra("NEW_SECURING_STATUS_RESULT", it.name)
            }
        }

        returnResultOK(result)
    }

    override fun uploadKYCError(error: CredifyError) {
        val result = Intent().apply {
            putExtra("ERROR_RESULT", error)
            mCurrentSecuringStatus?.let {
                putExtra("NEW_SECURING_STATUS_RESULT", it.name)
            }
        }
        returnResultError(result)
    }

    override fun onIdentitySecuringStatusUpdated(
        identity: Identity,
        securingStatus: SecuringStatus
    ) {
        // Only the status is kept; the identity argument is not stored.
        mCurrentSecuringStatus = securingStatus
    }

    // ------------------------------
    // Private
    // ------------------------------
    private fun processInputData(intent: Intent, startCapture: Boolean) {
        // All seven extras are required. A missing or empty string, an IDENTITY extra that is not
        // an Identity, or a document name parseFrom rejects makes the screen call finish() without
        // setting a result here.
        val internalEntityIdData = intent.getStringExtra(VNPTKYCActivity.ENTITY_ID)
        val identityData = intent.getSerializableExtra(VNPTKYCActivity.IDENTITY) as? Identity
        val passwordData = intent.getStringExtra(VNPTKYCActivity.PASSWORD)
        val tokenId = intent.getStringExtra(VNPTKYCActivity.TOKEN_ID)
        val tokenKey = intent.getStringExtra(VNPTKYCActivity.TOKEN_KEY)
        val accessToken = intent.getStringExtra(VNPTKYCActivity.ACCESS_TOKEN)
        // Gets the enum name written by the companion starter; a null return counts as invalid
        // input.
        val documentType = DocumentType.parseFrom(intent.getStringExtra(VNPTKYCActivity.DOCUMENT_TYPE))

        if (internalEntityIdData.isNullOrEmpty() ||
            identityData == null ||
            passwordData.isNullOrEmpty() ||
            tokenId.isNullOrEmpty() ||
            tokenKey.isNullOrEmpty() ||
            accessToken.isNullOrEmpty() ||
            documentType == null) {

            finish()
        }
        else {
            mInternalEntityId = internalEntityIdData
            mIdentity = identityData
            mPassword = passwordData

            // startCapture is false after recreation, so the VNPT activity is not launched a
            // second time.
            if (startCapture) startVNPTFlow(tokenId, tokenKey, accessToken, documentType)
        }
    }

    override fun onVNPTUserCompleted(resultCode: Int, data: Intent?) {
        // With no data there is nothing to check. The cast picks the CredifyError overload of
        // returnResultError, not the Intent one.
        if (data == null) {
            returnResultError(null as CredifyError?)
            return
        }

        // Absent extras become non-null strings so extractMessage can take them; the success check
        // below then rejects them.
        val infoResult = getInfoResult(data) ?: ""
        val compareResult = getCompareResult(data) ?: ""
        val livenessCardFrontResult = getLivenessCardFrontResult(data) ?: ""
        val infoResultMessage = extractMessage(infoResult)
        val compareResultMessage = extractMessage(compareResult)
        val livenessCardFrontResultMessage = extractMessage(livenessCardFrontResult)

        // All three messages must equal VNPT_SUCCESS_MESSAGE. One mismatch sends an error listing
        // the three extracted messages, with null where parsing failed.
        if (infoResultMessage == VNPT_SUCCESS_MESSAGE &&
            compareResultMessage == VNPT_SUCCESS_MESSAGE &&
            livenessCardFrontResultMessage == VNPT_SUCCESS_MESSAGE) {

            // The full JSON strings, not just their messages, are uploaded. The returned
            // disposable is tracked in disposables, and the outcome comes back through
            // uploadKYCSuccess or uploadKYCError.
            mPresenter.uploadKYCResult(
                internalEntityId = mInternalEntityId,
                identity = mIdentity,
                password = mPassword,
                infoResultJson = infoResult,
                compareResultJson = compareResult,
                livenessCardFrontResultJson = livenessCardFrontResult).addTo(disposables)
        }
        else {
            returnResultError(CredifyError(null,
                            Exception("Cannot extract eKYC data. Result: $infoResultMessage, Compare: $compareResultMessage, Liveness: $livenessCardFrontResultMessage")))
        }
    }

    // This and the next two readers return null when the key is absent, so a missing result is
    // told apart from a present one.
    private fun getInfoResult(result: Intent): String? {
        return if (!result.hasExtra("INFO_RESULT")) null
        else result.getStringExtra("INFO_RESULT")
    }

    private fun getCompareResult(result: Intent): String? {
        return if (!result.hasExtra("COMPARE_RESULT")) null
        else result.getStringExtra("COMPARE_RESULT")
    }

    private fun getLivenessCardFrontResult(result: Intent): String? {
        return if (!result.hasExtra("LIVENESS_CARD_FRONT_RESULT")) null
        else result.getStringExtra("LIVENESS_CARD_FRONT_RESULT")
    }

    // Reads the message field of the JSON object. Malformed JSON or a missing key yields null
    // instead of an exception.
    private fun extractMessage(json: String): String? {
        return try {
            val json = JSONObject(json)
            json.getString(VNPT_MESSAGE_KEY)
        }
        catch(ex: Exception) {
            null
        }
    }

    // ------------------------------
    // Companion
    // ------------------------------
    companion object {
        /**
         * Extra keys shared by the starter and processInputData, so both sides stay in step.
         */
        private const val TOKEN_ID = "TOKEN_ID"
        private const val ENTITY_ID = "ENTITY_ID"
        private const val IDENTITY = "IDENTITY"
        private const val PASSWORD = "PASSWORD"
        private const val TOKEN_KEY = "TOKEN_KEY"
        private const val ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val DOCUMENT_TYPE = "DOCUMENT_TYPE"
        /**
         * Compared verbatim with each result's message field.
         */
        private const val VNPT_SUCCESS_MESSAGE = "IDG-00000000"
        private const val VNPT_MESSAGE_KEY = "message"

        /**
         * The identity goes in as a Serializable extra and the document type as its enum name,
         * matching how processInputData reads them back. requestCode lets the caller tell this
         * result apart.
         */
        fun startActivityForResult(activity: Activity,
                                   internalEntityId: String,
                                   identity: Identity,
                                   password: String,
                                   tokenId: String,
                                   tokenKey: String,
                                   accessToken: String,
                                   documentType: DocumentType,
                                   requestCode: Int) {
            val intent = Intent(activity, VNPTKYCActivity::class.java).apply {
                putExtra(ENTITY_ID, internalEntityId)
                putExtra(IDENTITY, identity)
                putExtra(PASSWORD, password)
                putExtra(TOKEN_ID, tokenId)
                putExtra(TOKEN_KEY, tokenKey)
                putExtra(ACCESS_TOKEN, accessToken)
                putExtra(DOCUMENT_TYPE, documentType.name)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
