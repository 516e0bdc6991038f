package one.credify.sdk.core.data

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A JSON object as plain values (maps, lists, texts, numbers); answers are {success: true, …fields}.
 */
internal typealias JsonBody = Map<String, @JvmSuppressWildcards Any?>

/**
 * The server calls of the use cases that no core repository makes: offers, claims, key material,
 * commitments, email and eKYC.
 */
internal interface SdkApiServices {
    @POST("offers")
    fun getOfferList(@Body body: JsonBody): Single<JsonBody>

    @POST("offers/{id}/evaluate")
    fun evaluateOffer(@Path("id") offerId: String, @Body body: JsonBody): Observable<JsonBody>

    @POST("offers/{id}/redeem")
    fun redeemOffer(@Path("id") offerId: String, @Body body: JsonBody): Single<JsonBody>

    @GET("claims/encrypted")
    fun getEncryptedClaims(): Single<JsonBody>

    @GET("claims/custom/{provider}")
    fun getCustomClaims(@Path("provider") providerId: String): Single<JsonBody>

    @POST("claims/commitments")
    fun pushCommitments(@Body body: JsonBody): Single<JsonBody>

    @GET("accounts/me/keys")
    fun getKeys(): Single<JsonBody>

    @POST("email")
    fun updateEmail(@Body body: JsonBody): Single<JsonBody>

    @POST("email/resend")
    fun resendEmail(@Body body: JsonBody): Single<JsonBody>

    @POST("email/verify")
    fun verifyEmail(@Body body: JsonBody): Single<JsonBody>

    @POST("kyc/vnpt")
    fun uploadVNPTKYCResult(@Body body: JsonBody): Single<JsonBody>
}
