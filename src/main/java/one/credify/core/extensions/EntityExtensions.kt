/*
 * Converts in-memory models back into server entity shapes and decrypts Base64 values with an
 * Encryption key. IdentityModel.toEntity builds a ProfileEntity part by part, reusing the request
 * classes for dob, address, phones, emails, nationality and giid, and turns the GIID type enum
 * into its name.
 */
package one.credify.core.extensions

import one.credify.core.entity.DOBRequest
import one.credify.core.entity.EmailRequest
import one.credify.core.entity.GIIDRequest
import one.credify.core.entity.IdentityEntity
import one.credify.core.entity.LocationRequest
import one.credify.core.entity.NationalityRequest
import one.credify.core.entity.PhoneNumberRequest
import one.credify.core.entity.NameEntity
import one.credify.core.entity.ProfileEntity
import one.credify.core.model.NameModel
import one.credify.core.newmodel.IdentityModel
import one.credify.crypto.Encryption

/**
 * Decrypts a Base64 value encrypted for the given key pair.
 */
fun String.decryptBase64(privateKey: Encryption): String = privateKey.decrypt(this)

fun NameModel.toEntity(): NameEntity = NameEntity(firstName, lastName, middleName, name, verified)

/**
 * Keeps each part's verified flag, which the toRequest mappers leave out.
 */
fun IdentityModel.toEntity(): IdentityEntity {
    // Each nullable part maps through ?., so a missing part stays null, and list parts keep their
    // order and size. The positional LocationRequest call must match that constructor's parameter
    // order.
    return IdentityEntity(
        id,
        category,
        source,
        hash,
        securingStatus,
        ProfileEntity(
            profile.name?.toEntity(),
            profile.localName?.toEntity(),
            profile.dob?.run { DOBRequest(date, verified) },
            profile.address?.run { LocationRequest(country, postalCode, province, city, address, verified) },
            profile.phones?.map { PhoneNumberRequest(it.phoneNumber, it.countryCode, it.verified) },
            profile.emails?.map { EmailRequest(it.email, it.verified) },
            profile.nationality?.run { NationalityRequest(country, verified) },
            profile.giid?.run { GIIDRequest(value, country, issueDate, expirationDate, giidType.name, verified) }
        ),
        isObsoleted
    )
}
