/*
 * Gives eKYC screens two ways to capture an identity document: an Onfido flow started by
 * startOnfidoFlow and a VNPT flow started by startVNPTFlow. Each start method launches a capture
 * activity under its own request code. onActivityResult then routes the returned result by that
 * code to overridable hooks. The lazily created Onfido client decodes Onfido results into an
 * error, a completed capture or a user exit. VNPT results go unparsed to onVNPTUserCompleted.
 * Subclasses call a start method and override the matching hooks, and every hook does nothing by
 * default.
 */
package one.credify.sdk.scenes.ekyc

import android.content.Intent
import android.util.Log
import androidx.annotation.CallSuper
import com.onfido.android.sdk.capture.Onfido
import com.onfido.android.sdk.capture.ExitCode
import com.onfido.android.sdk.capture.OnfidoConfig
import com.onfido.android.sdk.capture.OnfidoFactory
import com.onfido.android.sdk.capture.errors.OnfidoException
import com.onfido.android.sdk.capture.ui.options.FlowStep
import com.onfido.android.sdk.capture.ui.options.stepbuilder.DocumentCaptureStepBuilder
import com.onfido.android.sdk.capture.upload.Captures
import com.vnptit.idg.sdk.activity.VnptIdentityActivity
import com.vnptit.idg.sdk.utils.SDKEnum.CameraTypeEnum
import com.vnptit.idg.sdk.utils.SDKEnum.DocumentIdTypeEnum
import com.vnptit.idg.sdk.utils.SDKEnum.DocumentTypeEnum
import com.vnptit.idg.sdk.utils.SDKEnum.LanguageEnum
import com.vnptit.idg.sdk.utils.SDKEnum.VersionSDKEnum
import one.credify.sdk.Constant
import one.credify.sdk.scenes.base.BaseContract
import one.credify.sdk.scenes.base.SDKMVPBaseActivity
import one.credify.sdk.scenes.ekyc.model.DocumentType

/**
 * Generic over the MVP view and presenter, so each concrete KYC screen keeps its own contract
 * while sharing this capture plumbing.
 */
internal abstract class SupportKYCActivity<V: BaseContract.View,
                                           P: BaseContract.Presenter<V>
                                          >: SDKMVPBaseActivity<V, P>() {
    // ------------------------------
    // Properties
    // ------------------------------
    private val mOnfidoClient by lazy { OnfidoFactory.create(this).client }

    // ------------------------------
    // Life cycles
    // ------------------------------
    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes pass through untouched.
        super.onActivityResult(requestCode, resultCode, data)

        // Only ONFIDO_REQUEST_CODE needs decoding through the Onfido client. VNPT_REQUEST_CODE is
        // handed straight to its hook.
        when (requestCode) {
            Constant.ONFIDO_REQUEST_CODE -> {
                // The client turns resultCode and data into listener callbacks. Each callback only
                // forwards to the protected hook of the same meaning, so subclasses never
                // implement the Onfido listener themselves.
                mOnfidoClient.handleActivityResult(
                    resultCode,
                    data,
                    object : Onfido.OnfidoResultListener {
                        override fun onError(exception: OnfidoException) {
                            this@SupportKYCActivity.onOnfidoError(exception)
                        }

                        override fun userCompleted(captures: Captures) {
                            // The captured document type is matched to DocumentType by enum name.
                            // A capture with no document, or a type whose name matches none of the
                            // three entries, falls to PASSPORT.
                            val detectedType = captures.document?.type?.name ?: ""
                            val documentType = when(detectedType) {
                                DocumentType.PASSPORT.name -> DocumentType.PASSPORT
                                DocumentType.DRIVING_LICENCE.name -> DocumentType.DRIVING_LICENCE
                                DocumentType.NATIONAL_IDENTITY_CARD.name -> DocumentType.NATIONAL_IDENTITY_CARD
                                else -> DocumentType.PASSPORT
                            }
                            this@SupportKYCActivity.onOnfidoUserCompleted(documentType, captures)
                        }

                        override fun userExited(exitCode: ExitCode) {
                            this@SupportKYCActivity.onOnfidoUserExited(exitCode)
                        }
                    }
                )
            }
            Constant.VNPT_REQUEST_CODE -> onVNPTUserCompleted(resultCode, data)
        }
    }

    // ------------------------------
    // Protected
    // ------------------------------
    protected fun startOnfidoFlow(accessToken: String, type: DocumentType) {
        Log.d(mTag, "== startOnfidoFlow")
        // The when is used as an expression over the enum, so it must be exhaustive: adding a
        // DocumentType entry needs a branch here and in both mappings of startVNPTFlow before the
        // code compiles.
        val docCaptureStep = when (type) {
            DocumentType.PASSPORT -> DocumentCaptureStepBuilder.forPassport().build()
            DocumentType.NATIONAL_IDENTITY_CARD -> DocumentCaptureStepBuilder.forNationalIdentity().build()
            DocumentType.DRIVING_LICENCE -> DocumentCaptureStepBuilder.forDrivingLicence().build()
        }
        // The custom flow runs in this order: welcome, the chosen document capture, face capture,
        // then the final screen.
        val flowStepsWithOptions = arrayOf(FlowStep.WELCOME, docCaptureStep, FlowStep.CAPTURE_FACE, FlowStep.FINAL)
        val config: OnfidoConfig = OnfidoConfig.builder(this)
                .withCustomFlow(flowStepsWithOptions)
                .withSDKToken(accessToken)
                .build()
        // The Onfido request code sends the result back to the Onfido branch of onActivityResult.
        mOnfidoClient.startActivityForResult(this, Constant.ONFIDO_REQUEST_CODE, config)
    }

    /**
     * Called from onActivityResult. Like the other hooks it is empty by default, so a subclass
     * that overrides none of them ignores Onfido outcomes.
     */
    protected open fun onOnfidoError(ex: OnfidoException) {}

    /**
     * Receives the type mapped from the captures, where unmatched types become PASSPORT, together
     * with the raw captures.
     */
    protected open fun onOnfidoUserCompleted(documentType: DocumentType,
                                             captures: Captures) {}

    protected open fun onOnfidoUserExited(exitCode: ExitCode) {}

    /**
     * Maps DocumentType onto both VNPT enums and passes everything as string-keyed extras, whose
     * keys must match those VnptIdentityActivity reads.
     */
    protected fun startVNPTFlow(tokenId: String, tokenKey: String, accessToken: String, type: DocumentType) {
        val documentType = when (type) {
            DocumentType.PASSPORT -> DocumentTypeEnum.PASSPORT
            DocumentType.DRIVING_LICENCE -> DocumentTypeEnum.DRIVER_LICENSE
            DocumentType.NATIONAL_IDENTITY_CARD -> DocumentTypeEnum.IDENTITY_CARD
        }

        val idType = when (type) {
            DocumentType.PASSPORT -> DocumentIdTypeEnum.PASSPORT
            DocumentType.DRIVING_LICENCE -> DocumentIdTypeEnum.DRIVER_LICENSE
            DocumentType.NATIONAL_IDENTITY_CARD -> DocumentIdTypeEnum.IDENTITY_CARD
        }

        // Only the three tokens and the two document values vary between calls. Every other extra
        // below is the same on every launch.
        val vnptIntent = Intent(this, VnptIdentityActivity::class.java).apply {
            putExtra("TOKEN_KEY", tokenKey)
            putExtra("TOKEN_ID", tokenId)
            putExtra("ACCESS_TOKEN", accessToken)

            putExtra("DOCUMENT_TYPE", documentType.value)
            putExtra("ID_TYPE", idType.value)
            putExtra("SELECT_DOCUMENT", false)
            putExtra("VERSION_SDK", VersionSDKEnum.STANDARD.value)

            putExtra("SHOW_RESULT", true)
            putExtra("SHOW_DIALOG_SUPPORT", true)
            putExtra("SHOW_SWITCH", false)

            putExtra("CALL_ADD_FACE", false)
            putExtra("LANGUAGE", LanguageEnum.VIETNAMESE.value)

            putExtra("LIVENESS_STANDARD", false)
            putExtra("LIVENESS_ADVANCED", false)
            putExtra("CHECK_MASKED_FACE", false)
            putExtra("CALL_ADD_FACE", false)
            putExtra("CHECK_LIVENESS_CARD", true)
            putExtra("CAMERA_FOR_PORTRAIT", CameraTypeEnum.FRONT.value)
        }

        // The VNPT request code sends the result to onVNPTUserCompleted.
        startActivityForResult(vnptIntent, Constant.VNPT_REQUEST_CODE)
    }

    /**
     * Receives the raw result code and intent from the VNPT branch of onActivityResult. Since the
     * default ignores them, a subclass must override this to read the VNPT result extras.
     */
    protected open fun onVNPTUserCompleted(resultCode: Int, data: Intent?) {

    }

}
