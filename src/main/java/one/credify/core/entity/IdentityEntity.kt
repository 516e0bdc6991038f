package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * category, source and securing_status hold the names of the sdk's Category, Source and
 * SecuringStatus constants.
 */
class IdentityEntity(
    val id: String,
    val category: String,
    val source: String,
    val hash: String,
    @Json(name = "securing_status")
    val securingStatus: String,
    val profile: ProfileEntity,
    @Json(name = "is_obsoleted")
    val isObsoleted: Boolean
)
