/*
 * Gathers the optional parts of an identity's profile: names, birth date, address, phones, emails,
 * nationality and government ID. Any part may be null.
 */
package one.credify.core.newmodel

import one.credify.core.model.LocationModel
import one.credify.core.model.NameModel
import one.credify.core.model.PhoneModel

data class ProfileModel(
    val name: NameModel?,
    val localName: NameModel?,
    val dob: DOBModel?,
    val address: LocationModel?,
    val phones: List<PhoneModel>?,
    val emails: List<EmailModel>?,
    val nationality: NationalityModel?,
    val giid: GIIDModel?
)
