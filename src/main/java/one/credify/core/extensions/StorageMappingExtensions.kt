/*
 * Maps storage records into core models: an Entity with its identities, and a ClaimEntity into a
 * NewClaimModel. Each identity's profile is rebuilt from the record's name list, its single-value
 * list, its address, its phones and its GIID. Only the Entity and ClaimEntity mappers are visible
 * outside this file.
 */
package one.credify.core.extensions

import one.credify.core.model.LocationModel
import one.credify.core.model.NameModel
import one.credify.core.model.NewClaimModel
import one.credify.core.model.PhoneModel
import one.credify.core.newmodel.DOBModel
import one.credify.core.newmodel.EmailModel
import one.credify.core.newmodel.EntityModel
import one.credify.core.newmodel.GIIDModel
import one.credify.core.newmodel.IdentityModel
import one.credify.core.newmodel.NationalityModel
import one.credify.core.newmodel.ProfileModel
import one.credify.sdk.core.model.GIIDType
import one.credify.storage.claim.model.ClaimEntity
import one.credify.storage.entity.IdentityRecord
import one.credify.storage.entity.NameRecord
import one.credify.storage.entity.StorageKey
import one.credify.storage.entity.model.Entity

/**
 * Stored entity to model. Names are told apart by their type (StorageKey NAME or LOCAL_NAME), the
 * single profile values by theirs (EMAIL, DOB, NATIONALITY).
 */
fun Entity.toModel(): EntityModel = EntityModel(id, invitationCode, recoveryCode, identities.map { it.toModel() })

fun ClaimEntity.toModel(): NewClaimModel = NewClaimModel(claimName, claimValue, claimValueType, scopeName)

private fun IdentityRecord.toModel(): IdentityModel {
    // Local helper that matches single-profile rows by StorageKey name. EMAIL keeps every match,
    // while DOB and NATIONALITY take only the first, so any extra rows of those two are dropped.
    fun values(key: StorageKey) = singleProfileList.filter { it.type == key.name }
    // GIIDType.valueOf throws IllegalArgumentException when the stored type is not an enum name,
    // which aborts the whole Entity mapping. A missing name of either kind just leaves that name
    // null.
    return IdentityModel(
        id,
        category,
        source,
        hash,
        securingStatus,
        ProfileModel(
            names.firstOrNull { it.type == StorageKey.NAME.name }?.toModel(),
            names.firstOrNull { it.type == StorageKey.LOCAL_NAME.name }?.toModel(),
            values(StorageKey.DOB).firstOrNull()?.let { DOBModel(it.value, it.verified) },
            address?.run { LocationModel(country, postalCode, province, city, addressLine, isVerified) },
            phones.map { PhoneModel(it.phoneNumber, it.countryCode, it.verified) },
            values(StorageKey.EMAIL).map { EmailModel(it.value, it.verified) },
            values(StorageKey.NATIONALITY).firstOrNull()?.let { NationalityModel(it.value, it.verified) },
            giid?.run { GIIDModel(value, country, issueDate, expirationDate, GIIDType.valueOf(giidType), isVerified) }
        ),
        isObsoleted
    )
}

private fun NameRecord.toModel() = NameModel(firstName, lastName, middleName, fullName, verified)
