package one.credify.sdk.model

import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.ClaimName
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.KYCStatus
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.SecuringStatus
import one.credify.sdk.core.model.Source
import java.io.Serializable

/**
 * What the verification screen needs: the user's Credify identity, its claims and the offer. The
 * verified* methods apply the results of the verification screens.
 */
internal class VerificationInfo(
    val externalEntityId: String,
    val internalEntityId: String,
    credifyIdentity: Identity,
    claims: ArrayList<Claim>,
    val offer: Offer,
    val password: String
) : Serializable {
    var identity: Identity = credifyIdentity
        private set
    private val claims: ArrayList<Claim> = ArrayList(claims)

    /**
     * Same rule as LoginPresenter: a scope the offer requires is unverified while one of its
     * verification claims is "false". Scopes the offer does not require count as verified.
     */
    fun checkVerified(scope: String): Boolean {
        if (!offer.verifyScopeList.contains(scope)) return true
        val names = listOf(ClaimName.EMAIL_VERIFIED, ClaimName.PHONE_NUMBER_VERIFIED, ClaimName.PROFILE_VERIFIED)
        return claims.none { it.scopeName == scope && names.contains(it.claimName) && it.claimValue == "false" }
    }

    fun verifiedPhone(oldPhone: Phone, newPhone: Phone?, claimList: List<Claim>) {
        identity.profile.setPhoneNumberVerified(oldPhone, newPhone)
        mergeClaims(claimList)
    }

    fun verifiedEmail(oldEmail: String, newEmail: String?, claimList: List<Claim>) {
        identity.profile.setEmailVerified(oldEmail, newEmail)
        mergeClaims(claimList)
    }

    fun verifiedKYC(kycStatus: KYCStatus, claimList: List<Claim>) {
        kycStatus.identityList.firstOrNull { it.source == Source.CREDIFY_INDIVIDUAL }?.let {
            identity = it.mergeWithOldProfile(identity.profile)
        }
        mergeClaims(claimList)
    }

    fun updateSecuringStatus(securingStatus: SecuringStatus) {
        identity.securingStatus = securingStatus
    }

    // A claim from the server replaces the one with the same scope and name.
    private fun mergeClaims(claimList: List<Claim>) {
        claims.removeAll { old -> claimList.any { it.scopeName == old.scopeName && it.claimName == old.claimName } }
        claims.addAll(claimList)
    }
}
