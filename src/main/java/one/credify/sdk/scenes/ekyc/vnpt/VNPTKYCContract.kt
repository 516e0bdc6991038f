/*
 * Declares the view and presenter pair for uploading eKYC results: the presenter starts an upload
 * from raw result JSON and reports back through the view's success, error and securing-status
 * callbacks, returning a Disposable the caller holds to cancel the work.
 */
package one.credify.sdk.scenes.ekyc.vnpt

import io.reactivex.disposables.Disposable

import one.credify.sdk.core.CredifyError
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.scenes.base.BaseContract

internal class VNPTKYCContract {
    interface View: BaseContract.View {
        fun uploadKYCSuccess(kycStatus: KYCStatus, claimList: List<Claim>)
        fun uploadKYCError(error: CredifyError)
        fun onIdentitySecuringStatusUpdated(identity: Identity, securingStatus: SecuringStatus)
    }

    interface Presenter: BaseContract.Presenter<View> {
        fun uploadKYCResult(internalEntityId: String, identity: Identity, password: String, infoResultJson: String, compareResultJson: String, livenessCardFrontResultJson: String): Disposable
    }
}
