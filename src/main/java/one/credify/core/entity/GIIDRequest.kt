package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * giid_type is a GIIDType name. Also the giid of a ProfileEntity, where verified is read.
 */
class GIIDRequest(
    val value: String?,
    val country: String?,
    @Json(name = "issue_date")
    val issueDate: String?,
    @Json(name = "expiration_date")
    val expirationDate: String?,
    @Json(name = "giid_type")
    val giidType: String,
    val verified: Boolean = false
)
