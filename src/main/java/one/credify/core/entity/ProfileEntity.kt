package one.credify.core.entity

import com.squareup.moshi.Json

/**
 * An identity's profile as the server keeps it; the names may be encrypted (NameEntity.decrypt).
 */
class ProfileEntity(
    val name: NameEntity?,
    @Json(name = "local_name")
    val localName: NameEntity?,
    val dob: DOBRequest?,
    val address: LocationRequest?,
    val phones: List<PhoneNumberRequest>?,
    val emails: List<EmailRequest>?,
    val nationality: NationalityRequest?,
    val giid: GIIDRequest?
)
