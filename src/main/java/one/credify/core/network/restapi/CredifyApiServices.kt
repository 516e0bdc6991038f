/*
 * Declares the Credify REST endpoints as Retrofit methods that return RxJava 2 types, so a request
 * is sent only when the caller subscribes. NetworkClient serves this interface. Its Moshi
 * converter writes the bodies and reads the responses. Its interceptor adds the cached bearer
 * token to each request, and adds a Signature header unless the call already set one.
 */
package one.credify.core.network.restapi

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import one.credify.core.entity.AccessTokenResponse
import one.credify.core.entity.AttachOauthIdentityRequest
import one.credify.core.entity.CommonResponse
import one.credify.core.entity.CreateAccountRequest
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassRequest
import one.credify.core.entity.CreateAccountWithPasswordViaIDPassResponse
import one.credify.core.entity.DetachIdentityResponse
import one.credify.core.entity.DetachOauthIdentityRequest
import one.credify.core.entity.DeviceTokenRequest
import one.credify.core.entity.EntityResponse
import one.credify.core.entity.ExecuteDetachOauthIdentityRequest
import one.credify.core.entity.GetReferralListRequest
import one.credify.core.entity.GetReferralListResponseData
import one.credify.core.entity.IdentityResponse
import one.credify.core.entity.LoginWithPasswordRequest
import one.credify.core.entity.PhoneNumberRequest
import one.credify.core.entity.ProfileRequest
import one.credify.core.entity.RegisterPasswordRequest
import one.credify.core.entity.SignatureIdentityRequest
import one.credify.core.entity.StartReferralRequest
import one.credify.core.entity.StartReferralResponse
import one.credify.core.entity.UpdatePasswordRequest
import one.credify.core.entity.VerifyPhoneNumberRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The Credify REST API. Paths are relative to NetworkClient.baseUrl.
 */
interface CredifyApiServices {
    /**
     * Single calls give one parsed response or an error. Observable calls emit that one response
     * and then complete.
     */
    @POST("accounts")
    fun createAccount(@Body body: CreateAccountRequest): Single<EntityResponse>

    @POST("accounts/password")
    fun createAccountWithPasswordViaIDPass(@Body body: CreateAccountWithPasswordViaIDPassRequest): Single<CreateAccountWithPasswordViaIDPassResponse>

    @PUT("identities/profile")
    fun updateIdentity(@Body body: ProfileRequest): Single<IdentityResponse>

    @POST("identities/oauth")
    fun attachOauthIdentity(@Body body: AttachOauthIdentityRequest): Observable<IdentityResponse>

    @POST("identities/oauth/detach")
    fun detachOauthIdentity(@Body body: DetachOauthIdentityRequest): Observable<DetachIdentityResponse>

    @POST("identities/oauth/detach/execute")
    fun executeDetachOauthIdentity(@Body body: ExecuteDetachOauthIdentityRequest): Observable<CommonResponse>

    /**
     * Takes no arguments. The server sees only the headers the interceptor adds from the cached
     * tokens and the signing key.
     */
    @GET("auth/token")
    fun getAccessToken(): Observable<AccessTokenResponse>

    @GET("accounts/me")
    fun getAccount(): Observable<EntityResponse>

    /**
     * The key goes in the X-API-KEY header. If a token is already cached, the interceptor still
     * adds a bearer header.
     */
    @POST("auth/api-key")
    fun getAccessTokenByApiKey(@Header("X-API-KEY") apiKey: String): Single<AccessTokenResponse>

    @POST("devices")
    fun registerDeviceToken(@Body body: DeviceTokenRequest): Maybe<CommonResponse>

    /**
     * Carries no account id, so the request names the account only through its headers.
     */
    @DELETE("accounts/me")
    fun deleteAccount(): Maybe<CommonResponse>

    @POST("identities/pending")
    fun updatePendingIdentity(@Body body: SignatureIdentityRequest): Observable<CommonResponse>

    @POST("accounts/password/register")
    fun registerPassword(@Body body: RegisterPasswordRequest): Single<CommonResponse>

    @PUT("accounts/password")
    fun updatePassword(@Body body: UpdatePasswordRequest): Single<CommonResponse>

    /**
     * Sends the credentials in the body. The interceptor then adds its own signature, which is
     * empty while no signing key is unlocked.
     */
    @POST("auth/login")
    fun login(@Body body: LoginWithPasswordRequest): Single<AccessTokenResponse>

    /**
     * Because this overload sets Signature itself, the interceptor keeps the caller's value and
     * does not add SignerUtils' signature.
     */
    @POST("auth/login/signature")
    fun login(@Header("Signature") signature: String): Single<AccessTokenResponse>

    /**
     * Takes no body. The answer comes back in an EntityResponse, like getAccount.
     */
    @GET("accounts/me/identities/encrypted")
    fun getIndividualEncryptedIdentities(): Single<EntityResponse>

    @POST("phone")
    fun sendNewPhoneNumber(@Body body: PhoneNumberRequest): Maybe<CommonResponse>

    @POST("phone/verify")
    fun verifyPhoneNumber(@Body body: VerifyPhoneNumberRequest): Single<IdentityResponse>

    /**
     * Takes the same PhoneNumberRequest as sendNewPhoneNumber but posts it to a separate resend
     * path.
     */
    @POST("phone/resend")
    fun resendPhoneNumber(@Body body: PhoneNumberRequest): Maybe<CommonResponse>

    @POST("referrals/list")
    fun getReferralList(@Body body: GetReferralListRequest): Single<GetReferralListResponseData>

    @POST("referrals/start")
    fun startReferral(@Body body: StartReferralRequest): Single<StartReferralResponse>
}
