/*
 * Profile sent to the server, with the same shape as ProfileEntity but NameRequest names; every
 * part is nullable.
 */
package one.credify.core.entity

import com.squareup.moshi.Json

class ProfileRequest(
    val name: NameRequest?,
    @Json(name = "local_name")
    val localName: NameRequest?,
    val dob: DOBRequest?,
    val address: LocationRequest?,
    val phones: List<PhoneNumberRequest>?,
    val emails: List<EmailRequest>?,
    val nationality: NationalityRequest?,
    val giid: GIIDRequest?
)
