/*
 * Holds one identity with its Profile and mutable securing and obsolete state. Each clone method
 * builds a new Identity with the id, category, source, hash and isObsoleted unchanged. The phone,
 * email and old-profile variants hand the profile change to matching Profile methods.
 */
package one.credify.sdk.core.model

import java.io.Serializable

/**
 * This is not a data class, so equality is by reference: two copies with equal fields are not
 * equal.
 */
class Identity(
    val id: String,
    val category: Category,
    val source: Source,
    val hash: String,
    var securingStatus: SecuringStatus,
    val profile: Profile,
    var isObsoleted: Boolean
) : Serializable {
    fun clone(countryCode: String, phoneNumber: String, verified: Boolean): Identity {
        return Identity(
            id = id,
            category = category,
            source = source,
            hash = hash,
            securingStatus = securingStatus,
            profile = profile.clone(countryCode, phoneNumber, verified),
            isObsoleted = isObsoleted
        )
    }

    fun clone(email: String, verified: Boolean): Identity {
        return Identity(
            id = id,
            category = category,
            source = source,
            hash = hash,
            securingStatus = securingStatus,
            profile = profile.clone(email, verified),
            isObsoleted = isObsoleted
        )
    }

    /**
     * Only the status changes here, and the new Identity shares this same Profile object rather
     * than a copy.
     */
    fun clone(securingStatus: SecuringStatus): Identity {
        return Identity(
            id = id,
            category = category,
            source = source,
            hash = hash,
            securingStatus = securingStatus,
            profile = profile,
            isObsoleted = isObsoleted
        )
    }

    /**
     * The merge rule lives in Profile.mergeWithOldProfile; here only the resulting profile is
     * swapped in.
     */
    fun mergeWithOldProfile(model: Profile): Identity {
        return Identity(
            id = id,
            category = category,
            source = source,
            hash = hash,
            securingStatus = securingStatus,
            profile = profile.mergeWithOldProfile(model),
            isObsoleted = isObsoleted
        )
    }
}
