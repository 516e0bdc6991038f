/*
 * Declares the account operations that AccountRepository fulfils: REST calls returning Rx streams,
 * token and profile caching, session state checks and local entity access. Callers depend on this
 * interface, so its signatures fix which stream type (Single, Observable or Maybe) each operation
 * yields.
 */
package one.credify.core.data

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import one.credify.core.entity.AccessTokenResponse
import one.credify.core.entity.CommonResponse
import one.credify.core.entity.CreateAccountFromProviderResponseData
import one.credify.core.entity.CreateAccountRequest
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassResponseData
import one.credify.core.entity.DetachIdentityResponse
import one.credify.core.entity.EntityResponse
import one.credify.core.entity.IdentityResponse
import one.credify.core.entity.ProfileRequest
import one.credify.core.entity.RegisterPasswordRequest
import one.credify.core.entity.UpdatePasswordRequest
import one.credify.core.model.AccountModel
import one.credify.core.model.IdentitySource
import one.credify.core.model.LoginWithPasswordModel
import one.credify.core.model.NewClaimModel
import one.credify.core.model.OauthIdentityModel
import one.credify.core.model.RegisterPasswordModel
import one.credify.core.newmodel.EntityModel
import one.credify.storage.entity.model.Entity

interface AccountRepositoryProtocol {

    /**
     * Two overloads: one takes a prepared request, the other builds one from the profile, password
     * and both key pairs.
     */
    fun createAccount(data: CreateAccountRequest): Single<EntityResponse>
    fun createAccount(
        profile: ProfileRequest,
        password: String,
        encryptionPublicKey: String,
        encryptionSecret: String,
        signingPublicKey: String,
        signingSecret: String
    ): Single<CreateAccountWithPasswordViaIDPassResponseData>

    fun updateAccount(data: ProfileRequest): Single<IdentityResponse>
    fun attachIdentity(input: OauthIdentityModel): Observable<IdentityResponse>
    fun detachIdentity(source: IdentitySource): Observable<DetachIdentityResponse>
    fun executeDetachIdentity(tx: String): Observable<CommonResponse>
    /**
     * Implementations ignore null or empty tokens rather than storing them.
     */
    fun cacheAccessToken(token: String?)
    /**
     * Storing an account with KYC status COMPLETED or CONFIRMED also clears the stored KYC
     * processing id.
     */
    fun cacheAccount(account: AccountModel)
    fun retrieveAccessToken(): Observable<AccessTokenResponse>
    fun loadAccount()
    fun refreshAccount(): Observable<EntityResponse>
    /**
     * The implementation emits one true whatever isHard is.
     */
    fun resetSession(isHard: Boolean): Observable<Boolean>
    fun getAccessTokenByApiKey(apiKey: String): Single<AccessTokenResponse>
    fun cacheApiKeyAccessToken(token: String?)
    fun cacheMarketApiKeyAccessToken(token: String?)
    fun registerDeviceToken(token: String): Maybe<CommonResponse>
    fun deleteAccount(): Maybe<CommonResponse>
    fun savePictureProfile(bmString: String)
    /**
     * Reads back what savePictureProfile stored.
     */
    val pictureProfile: String
    fun saveUsingAnotherName(isUsing: Boolean)
    /**
     * Reading before saveUsingAnotherName has stored a value throws in the implementation.
     */
    val usingAnotherName: Boolean
    fun saveUsingEnglishName(isDisplay: Boolean)
    val usingEnglishName: Boolean
    fun addIdentityError(identityName: String)
    fun clearIdentityError()
    fun updatePendingIdentity(identityId:String, identityToken:String) : Observable<Boolean>


    /**
     * hasSession and mustCreatePinCode share the key pair and entity conditions and differ only on
     * the pin code, so at most one is true.
     */
    val hasSession: Boolean
    val mustCreatePinCode: Boolean
    val hasOldWayToManagedPIISession: Boolean
    fun updateEntityId(entityId: String)
    /**
     * Emits true when no entity id is stored, else whether the local lookup found the entity.
     */
    fun loadEntityFromLocal(): Single<Boolean>
    /**
     * Returns null for a null or empty id.
     */
    fun getEntityFromLocalById(entityId: String?): EntityModel?

    fun registerPassword(body: RegisterPasswordModel): Single<CommonResponse>
    fun registerPassword(param: RegisterPasswordRequest): Single<CommonResponse>
    fun updatePassword(param: UpdatePasswordRequest): Single<CommonResponse>
    fun fetchAllClaim(): Single<List<NewClaimModel>>
    fun login(data: LoginWithPasswordModel): Single<AccessTokenResponse>
    fun login(signature: String): Single<AccessTokenResponse>
    fun getIndividualEncryptedIdentities(): Single<EntityResponse>
    /**
     * Sends to a caller-supplied URL, not the Credify base endpoint; the second overload adds key
     * pairs.
     */
    fun createAccountFromProvider(createAccountUrl:String, localId:String, password:String): Single<CreateAccountFromProviderResponseData>
    fun createAccountFromProvider(
        createAccountUrl:String,
        localId:String,
        password:String,
        encryptionPublicKey:String,
        encryptionSecret:String,
        signingPublicKey:String,
        signingSecret:String
    ): Single<CreateAccountFromProviderResponseData>

    /**
     * Single and callback forms of the same local create-or-update.
     */
    fun createOrUpdateLocalEntityAsSingle(entity: Entity): Single<EntityModel>
    fun createOrUpdateLocalEntity(entity: Entity, onResult: (EntityModel) -> Unit)
}
