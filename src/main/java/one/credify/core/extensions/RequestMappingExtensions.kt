/*
 * Extension functions turn core model objects into request entities, one toRequest per model type.
 * Composite models such as profile, login and push-commitments call the simpler converters for
 * their nested parts, so changing a converter like PhoneModel.toRequest also changes every phone
 * inside profile and login requests. Nullable nested parts go through safe calls, so a missing
 * part stays null in the request instead of failing. The functions hold no state and can be called
 * in any order.
 */
package one.credify.core.extensions

import one.credify.core.entity.DOBRequest
import one.credify.core.entity.EmailRequest
import one.credify.core.entity.GIIDRequest
import one.credify.core.entity.GetMyOfferRequest
import one.credify.core.entity.LocationRequest
import one.credify.core.entity.LoginWithPasswordRequest
import one.credify.core.entity.NameRequest
import one.credify.core.entity.NationalityRequest
import one.credify.core.entity.PhoneNumberRequest
import one.credify.core.entity.ProfileRequest
import one.credify.core.entity.PushCommitmentsRequest
import one.credify.core.entity.RegisterPasswordRequest
import one.credify.core.model.GetMyOfferModel
import one.credify.core.model.LocationModel
import one.credify.core.model.LoginWithPasswordModel
import one.credify.core.model.NameModel
import one.credify.core.model.PhoneModel
import one.credify.core.model.PushCommitmentsModel
import one.credify.core.model.RegisterPasswordModel
import one.credify.core.newmodel.DOBModel
import one.credify.core.newmodel.EmailModel
import one.credify.core.newmodel.GIIDModel
import one.credify.core.newmodel.NationalityModel
import one.credify.core.newmodel.ProfileModel

fun PhoneModel.toRequest(): PhoneNumberRequest {
    return PhoneNumberRequest(
        this.phoneNumber,
        this.countryCode
    )
}

/**
 * The verified flag of NameModel is not passed on; only the four name strings reach the request.
 */
fun NameModel.toRequest(): NameRequest {
    return NameRequest(
        this.firstName,
        this.lastName,
        this.middleName,
        this.name
    )
}

fun EmailModel.toRequest(): EmailRequest {
    return EmailRequest(
        this.email
    )
}

fun DOBModel.toRequest(): DOBRequest {
    return DOBRequest(
        this.date
    )
}

fun NationalityModel.toRequest(): NationalityRequest {
    return NationalityRequest(
        this.country
    )
}

fun LocationModel.toRequest(): LocationRequest {
    return LocationRequest(
        this.country,
        this.postalCode,
        this.province,
        this.city,
        this.address
    )
}

/**
 * giidType is passed as its name property, not as the object itself.
 */
fun GIIDModel.toRequest(): GIIDRequest {
    return GIIDRequest(
        this.value,
        this.country,
        this.issueDate,
        this.expirationDate,
        this.giidType.name
    )
}

/**
 * Each identity is converted with toEntity, so the request list keeps the size and order of
 * identities, while the secret and key fields, password and claims pass through unchanged.
 */
fun RegisterPasswordModel.toRequest(): RegisterPasswordRequest {
    return RegisterPasswordRequest(
        this.signingSecret,
        this.encryptionSecret,
        this.encryptionPublic,
        this.password,
        this.identities.map { it.toEntity() },
        this.claims
    )
}

/**
 * Phone is converted only when present; when phone is null the request carries null for it.
 */
fun LoginWithPasswordModel.toRequest(): LoginWithPasswordRequest {
    return LoginWithPasswordRequest(
        this.phone?.toRequest(),
        this.entityId,
        this.email,
        this.credifyId,
        this.hashPassword
    )
}

/**
 * Each part converts independently: a null part or list stays null, an empty list stays empty, and
 * two phones yield two PhoneNumberRequest items in the same order.
 */
fun ProfileModel.toRequest(): ProfileRequest {
    return ProfileRequest(
        this.name?.toRequest(),
        this.localName?.toRequest(),
        this.dob?.toRequest(),
        this.address?.toRequest(),
        this.phones?.map { it.toRequest() },
        this.emails?.map { it.toRequest() },
        this.nationality?.toRequest(),
        this.giid?.toRequest()
    )
}

/**
 * Identity goes through toEntity only when not null; passiveClaims and commitments pass through as
 * they are.
 */
fun PushCommitmentsModel.toRequest(): PushCommitmentsRequest {
    return PushCommitmentsRequest(
        this.identity?.toEntity(),
        this.passiveClaims,
        this.commitments
    )
}

fun GetMyOfferModel.toRequest(): GetMyOfferRequest {
    return GetMyOfferRequest(
        customScopeNames = this.customScopeNames,
        standardClaimValues = this.standardClaimValues,
        passiveClaimValues = this.passiveClaimValues
    )
}
