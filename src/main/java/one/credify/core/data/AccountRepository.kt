/*
 * Wraps the account-related REST endpoints and local storage behind AccountRepositoryProtocol.
 * Network methods hand back the Rx stream from CredifyApiServices or ProviderRestApiServices,
 * sometimes unwrapping the response first. Session, token and profile flags are read from and
 * written to SharedPrefs, and entities come from LocalRepository. Cached accounts and loaded
 * entities are pushed into GlobalSubjects, and the session checks read the current entity value
 * from there too.
 */
package one.credify.core.data

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import one.credify.core.data.local.LocalRepository
import one.credify.core.entity.AccessTokenResponse
import one.credify.core.entity.AttachOauthIdentityRequest
import one.credify.core.entity.CommonResponse
import one.credify.core.entity.CreateAccountFromProviderRequest
import one.credify.core.entity.CreateAccountFromProviderResponseData
import one.credify.core.entity.CreateAccountRequest
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassRequest
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassResponseData
import one.credify.core.entity.DetachIdentityResponse
import one.credify.core.entity.DetachOauthIdentityRequest
import one.credify.core.entity.DeviceTokenRequest
import one.credify.core.entity.EntityResponse
import one.credify.core.entity.ExecuteDetachOauthIdentityRequest
import one.credify.core.entity.IdentityResponse
import one.credify.core.entity.ProfileRequest
import one.credify.core.entity.RegisterPasswordRequest
import one.credify.core.entity.SignatureIdentityRequest
import one.credify.core.entity.UpdatePasswordRequest
import one.credify.core.extensions.CLASS_NAME
import one.credify.core.extensions.toRequest
import one.credify.core.model.AccountModel
import one.credify.core.model.ConfirmationStatus
import one.credify.core.model.IdentitySource
import one.credify.core.model.LoginWithPasswordModel
import one.credify.core.model.NewClaimModel
import one.credify.core.model.OauthIdentityModel
import one.credify.core.model.RegisterPasswordModel
import one.credify.core.network.restapi.CredifyApiServices
import one.credify.core.network.restapi.ProviderRestApiServices
import one.credify.core.newmodel.EntityModel
import one.credify.core.utilities.GlobalSubjects
import one.credify.core.utilities.Logger
import one.credify.storage.entity.model.Entity

class AccountRepository : AccountRepositoryProtocol {
    /**
     * Created on first use, so building an AccountRepository does not set up the HTTP client until
     * a Credify endpoint is called.
     */
    private val credifyApiServices: CredifyApiServices by lazy {
        one.credify.core.network.restapi.createCredifyApiServices()
    }

    /**
     * Built separately because provider calls take a caller-supplied URL instead of the Credify
     * base endpoints.
     */
    private val providerApiServices: ProviderRestApiServices by lazy {
        one.credify.core.network.restapi.createProviderApiServices()
    }

    override fun createAccount(data: CreateAccountRequest): Single<EntityResponse> =
        credifyApiServices.createAccount(data)

    /**
     * Bundles the profile, password and both key pairs into one request, then maps the response
     * envelope to its data field, so subscribers never see the wrapper.
     */
    override fun createAccount(
        profile: ProfileRequest,
        password: String,
        encryptionPublicKey: String,
        encryptionSecret: String,
        signingPublicKey: String,
        signingSecret: String
    ): Single<CreateAccountWithPasswordViaIDPassResponseData> =
        credifyApiServices.createAccountWithPasswordViaIDPass(
            CreateAccountWithPasswordViaIDPassRequest(
                profile,
                password,
                encryptionPublicKey,
                encryptionSecret,
                signingPublicKey,
                signingSecret
            )
        ).map { it.data }

    override fun updateAccount(data: ProfileRequest): Single<IdentityResponse> =
        credifyApiServices.updateIdentity(data)

    /**
     * Copies the OAuth model field by field into the request; note the model's idToken is sent as
     * jwt.
     */
    override fun attachIdentity(input: OauthIdentityModel): Observable<IdentityResponse> =
        credifyApiServices.attachOauthIdentity(
            AttachOauthIdentityRequest(
                source = input.source,
                authorizationCode = input.authorizationCode,
                refreshToken = input.refreshToken,
                accessToken = input.accessToken,
                jwt = input.idToken,
                nonce = input.nonce,
            )
        )

    override fun detachIdentity(source: IdentitySource): Observable<DetachIdentityResponse> =
        credifyApiServices.detachOauthIdentity(
            DetachOauthIdentityRequest(source)
        )

    /**
     * tx is passed through unchanged as the transaction identifier for the detach confirmation,
     * presumably the value obtained from detachIdentity.
     */
    override fun executeDetachIdentity(tx: String): Observable<CommonResponse> {
        return credifyApiServices.executeDetachOauthIdentity(ExecuteDetachOauthIdentityRequest(tx))
    }

    /**
     * Null or empty tokens are ignored, so a blank response cannot overwrite a token that is
     * already stored.
     */
    override fun cacheAccessToken(token: String?) {
        if (!token.isNullOrEmpty()) SharedPrefs.setAccessToken(token)
    }

    /**
     * The account is stored first; a KYC status of COMPLETED or CONFIRMED then clears the stored
     * KYC processing id, while any other status leaves it untouched.
     */
    override fun cacheAccount(account: AccountModel) {
        SharedPrefs.account = account
        if (account.kycStatus == ConfirmationStatus.COMPLETED || account.kycStatus == ConfirmationStatus.CONFIRMED)
            SharedPrefs.setKycProcessingId(null)
    }

    override fun retrieveAccessToken(): Observable<AccessTokenResponse> {
        return credifyApiServices.getAccessToken()
    }

    /**
     * Publishes the cached account to accountSubject only when hasOldWayToManagedPIISession holds,
     * so a cached account without a stored pin code, mnemonic and public keys is not emitted.
     */
    override fun loadAccount() {
        SharedPrefs.account?.also {
            if (hasOldWayToManagedPIISession)
                GlobalSubjects.accountSubject.accept(it)
        }
    }

    override fun refreshAccount(): Observable<EntityResponse> {
        return credifyApiServices.getAccount()
    }

    /**
     * Emits a single true and completes without touching stored state or the network.
     */
    override fun resetSession(isHard: Boolean): Observable<Boolean> =
        Observable.create {
            it.onNext(true)
            it.onComplete()
        }

    override fun getAccessTokenByApiKey(apiKey: String): Single<AccessTokenResponse> =
        credifyApiServices.getAccessTokenByApiKey(apiKey)


    /**
     * Same empty-token guard as cacheAccessToken, but stored under the API-key token slot.
     */
    override fun cacheApiKeyAccessToken(token: String?) {
        if (!token.isNullOrEmpty())
            SharedPrefs.setApiKeyAccessToken(token)
    }

    override fun cacheMarketApiKeyAccessToken(token: String?) {
        if (!token.isNullOrEmpty())
            SharedPrefs.setMarketApiKeyAccessToken(token)
    }

    /**
     * The platform field is always the literal ANDROID; only the push token varies.
     */
    override fun registerDeviceToken(token: String): Maybe<CommonResponse> =
        credifyApiServices.registerDeviceToken(DeviceTokenRequest("ANDROID", token))

    override fun deleteAccount(): Maybe<CommonResponse> =
        credifyApiServices.deleteAccount()


    override fun savePictureProfile(bmString: String) {
        SharedPrefs.pictureProfile = bmString
    }

    /**
     * Kotlin's toString on a null value yields the text "null", so with no saved picture this
     * returns "null", not an empty string.
     */
    override val pictureProfile: String
        get() = SharedPrefs.pictureProfile.toString()

    override fun saveUsingAnotherName(isUsing: Boolean) {
        SharedPrefs.usingAnotherName = isUsing
    }

    /**
     * Needs saveUsingAnotherName to have run at least once; a null stored value makes the !! throw
     * NullPointerException.
     */
    override val usingAnotherName: Boolean
        get() = SharedPrefs.usingAnotherName!!

    override fun saveUsingEnglishName(isDisplay: Boolean) {
        SharedPrefs.isUsingEnglishName = isDisplay
    }

    /**
     * Same precondition as usingAnotherName, backed by saveUsingEnglishName.
     */
    override val usingEnglishName: Boolean
        get() = SharedPrefs.isUsingEnglishName!!

    override fun addIdentityError(identityName: String) {
        SharedPrefs.addIdentityError(identityName)
    }

    override fun clearIdentityError() {
        SharedPrefs.clearIdentityError()
    }

    /**
     * The id goes out as recordId and the token as acceptToken; only the response's success flag
     * reaches subscribers.
     */
    override fun updatePendingIdentity(identityId: String, identityToken: String): Observable<Boolean> {
        return credifyApiServices.updatePendingIdentity(
            body = SignatureIdentityRequest(
                recordId = identityId,
                acceptToken = identityToken
            )
        ).map { it.success }
    }

    /**
     * Needs a pin code, a signing key pair and an entity in entitySubject. It differs from
     * mustCreatePinCode only in the pin code test, so the two are never true together.
     */
    override val hasSession: Boolean
        get() = SharedPrefs.pinCode != null && SharedPrefs.signingKeyPair != null && GlobalSubjects.entitySubject.value != null

    /**
     * True when keys and entity exist but no pin code is stored yet.
     */
    override val mustCreatePinCode: Boolean
        get() = SharedPrefs.pinCode == null && SharedPrefs.signingKeyPair != null && GlobalSubjects.entitySubject.value != null

    /**
     * All four stored values must be non-null; loadAccount uses this as its gate.
     */
    override val hasOldWayToManagedPIISession: Boolean
        get() = SharedPrefs.pinCode != null && SharedPrefs.mnemonic != null && SharedPrefs.account != null && SharedPrefs.publicKeys != null

    override fun updateEntityId(entityId: String) = SharedPrefs.setEntityId(entityId)

    /**
     * Emits true when no entity id is stored. Otherwise it looks the id up locally, pushes a found
     * entity into GlobalSubjects and emits whether one was found. Example: stored id with no local
     * record gives false and no update.
     */
    override fun loadEntityFromLocal(): Single<Boolean> = Single.create {

        val entityId = SharedPrefs.getEntityId()
        Logger.d(CLASS_NAME, "Entity ID: $entityId")

        if (entityId.isNullOrEmpty()) {
            it.onSuccess(true)
            return@create
        }

        // The second also receives the result of the safe-call chain, which is null when the
        // lookup fails, so entity != null reflects the lookup result.
        LocalRepository.findEntityById(entityId)?.also { entity ->
            GlobalSubjects.updateEntity(entity)
        }.also { entity ->
            it.onSuccess(entity != null)
        }

    }

    /**
     * Null or empty ids return null without querying LocalRepository.
     */
    override fun getEntityFromLocalById(entityId: String?): EntityModel? {
        if (entityId.isNullOrEmpty()) return null
        return LocalRepository.findEntityById(entityId)
    }

    /**
     * Converts the model with toRequest before sending; the overload below sends a ready-made
     * request unchanged.
     */
    override fun registerPassword(body: RegisterPasswordModel): Single<CommonResponse> =
        credifyApiServices.registerPassword(body.toRequest())

    override fun registerPassword(param: RegisterPasswordRequest): Single<CommonResponse> =
        credifyApiServices.registerPassword(param)

    override fun updatePassword(param: UpdatePasswordRequest): Single<CommonResponse> =
        credifyApiServices.updatePassword(param)

    override fun fetchAllClaim(): Single<List<NewClaimModel>> =
        LocalRepository.fetchAllClaimAsSingle()

    override fun login(data: LoginWithPasswordModel): Single<AccessTokenResponse> =
        credifyApiServices.login(data.toRequest())

    override fun login(signature: String): Single<AccessTokenResponse> =
        credifyApiServices.login(signature)

    override fun getIndividualEncryptedIdentities(): Single<EntityResponse> =
        credifyApiServices.getIndividualEncryptedIdentities()

    /**
     * Posts to the given URL with only the local id and password; the overload below also sends
     * both key pairs.
     */
    override fun createAccountFromProvider(
        createAccountUrl: String,
        localId: String,
        password: String
    ): Single<CreateAccountFromProviderResponseData> =
        providerApiServices.createAccountFromProvider(
            createAccountUrl = createAccountUrl,
            request = CreateAccountFromProviderRequest(
                localId = localId,
                password = password
            )
        )

    override fun createAccountFromProvider(
        createAccountUrl: String,
        localId: String,
        password: String,
        encryptionPublicKey: String,
        encryptionSecret: String,
        signingPublicKey: String,
        signingSecret: String
    ): Single<CreateAccountFromProviderResponseData> =
        providerApiServices.createAccountFromProvider(
            createAccountUrl = createAccountUrl,
            request = CreateAccountFromProviderRequest(
                localId = localId,
                password = password,
                encryptionPublicKey = encryptionPublicKey,
                encryptionSecret = encryptionSecret,
                signingPublicKey = signingPublicKey,
                signingSecret = signingSecret
            )
        )

    override fun createOrUpdateLocalEntityAsSingle(entity: Entity): Single<EntityModel> =
        LocalRepository.createOrUpdateEntityAsSingle(entity)

    /**
     * Callback counterpart of createOrUpdateLocalEntityAsSingle; onResult gets the stored
     * EntityModel from LocalRepository.
     */
    override fun createOrUpdateLocalEntity(entity: Entity, onResult: (EntityModel) -> Unit) {
        LocalRepository.createOrUpdateEntity(entity, onResult)
    }

}
