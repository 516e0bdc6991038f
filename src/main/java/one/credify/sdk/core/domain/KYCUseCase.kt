/*
 * Uploads the three VNPT result texts and turns the reply into a KYCStatus, with the status
 * constant and any identities the server returns.
 */
package one.credify.sdk.core.domain

import io.reactivex.Single
import one.credify.sdk.core.data.SdkNetwork
import one.credify.sdk.core.data.identityOf
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.KYCStatusType

interface KYCUseCaseProtocol {
    /**
     * Uploads the three VNPT results (JSON texts); the server derives the status and, on success,
     * the identity with the verified profile.
     */
    fun uploadVNPTKYCResult(infoResult: String, compareResult: String, livenessCardFrontResult: String): Single<KYCStatus>
}

internal class KYCUseCase : KYCUseCaseProtocol {
    override fun uploadVNPTKYCResult(infoResult: String, compareResult: String, livenessCardFrontResult: String): Single<KYCStatus> =
        SdkNetwork.services.uploadVNPTKYCResult(mapOf(
            "info_result" to infoResult, "compare_result" to compareResult, "liveness_card_front_result" to livenessCardFrontResult
        )).map {
            // The status text must match a KYCStatusType name exactly, or valueOf throws; that
            // error is not an HTTP error, so describe passes it on unchanged. A missing
            // identity_list gives an empty list.
            KYCStatus(KYCStatusType.valueOf(it["status"] as String),
                (it["identity_list"] as? List<*>).orEmpty().map { identity -> identityOf(identity as Map<*, *>) })
        }.onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
}
