/*
 * Builds the repositories and use cases into one object that serves offer, KYC, account and
 * referral requests, mostly by delegating to a use case. The Rx methods return lazy streams. Their
 * callback overloads subscribe through deliver, which runs the work on the io scheduler and
 * reports on the main thread. The offer and referral use cases read the API key through lambdas,
 * so updateApiKey reaches them without rebuilding anything. Only Builder.build constructs this
 * class, after it has set up SharedPrefs, Realm, NetworkClient and WebSocketClient.
 */
package one.credify.sdk.core

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import one.credify.core.data.AccountRepository
import one.credify.core.data.PhoneNumberRepository
import one.credify.core.data.ReferralRepository
import one.credify.core.data.SharedPrefs
import one.credify.core.network.restapi.NetworkClient
import one.credify.core.network.websocket.WebSocketClient
import one.credify.core.utilities.SignerUtils
import one.credify.sdk.core.callback.AuthenticateWithPasswordCallback
import one.credify.sdk.core.callback.OfferListCallback
import one.credify.sdk.core.domain.AccountUseCase
import one.credify.sdk.core.domain.AccountUseCaseProtocol
import one.credify.sdk.core.domain.ClaimUseCase
import one.credify.sdk.core.domain.ClaimUseCaseProtocol
import one.credify.sdk.core.domain.CommitmentUseCase
import one.credify.sdk.core.domain.CommitmentUseCaseProtocol
import one.credify.sdk.core.domain.EmailUseCase
import one.credify.sdk.core.domain.EmailUseCaseProtocol
import one.credify.sdk.core.domain.KYCUseCase
import one.credify.sdk.core.domain.KYCUseCaseProtocol
import one.credify.sdk.core.domain.KeyManagementUseCase
import one.credify.sdk.core.domain.KeyManagementUseCaseProtocol
import one.credify.sdk.core.domain.OfferUseCase
import one.credify.sdk.core.domain.OfferUseCaseProtocol
import one.credify.sdk.core.domain.PhoneNumberUseCase
import one.credify.sdk.core.domain.PhoneNumberUseCaseProtocol
import one.credify.sdk.core.domain.ReferralListInfo
import one.credify.sdk.core.domain.ReferralUseCase
import one.credify.sdk.core.domain.ReferralUseCaseProtocol
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Environment
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.protocol.AccountProtocol
import one.credify.sdk.core.protocol.KYCProtocol
import one.credify.sdk.core.protocol.OfferProtocol
import one.credify.sdk.core.protocol.ReferralProtocol
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.sdk.core.request.GetReferralListParam
import one.credify.storage.helper.RealmHelper

/**
 * The SDK's engine: holds the use cases, and answers the four protocols CredifySDK reaches it by.
 * Built only by Builder.build, which sets up preferences, storage and the server clients.
 */
class CredifyAPI private constructor(apiKey: String) : OfferProtocol, KYCProtocol, AccountProtocol, ReferralProtocol {

    /**
     * The API key given to the Builder (or to updateApiKey): the host's key with Credify.
     */
    var credifyApiKey: String = apiKey
        /**
         * After construction, only updateApiKey changes this field.
         */
        private set
    /**
     * Always equals credifyApiKey and is read fresh on every access.
     */
    val marketApiKey: String
        get() = credifyApiKey

    /**
     * A single repository shared by the account, offer and referral use cases.
     */
    private val accountRepository = AccountRepository()
    val keyManagementUseCase: KeyManagementUseCaseProtocol = KeyManagementUseCase()
    val claimUseCase: ClaimUseCaseProtocol = ClaimUseCase()
    /**
     * Declared after keyManagementUseCase and claimUseCase because initializers run top to bottom;
     * any earlier and it would receive uninitialized values.
     */
    val accountUseCase: AccountUseCaseProtocol = AccountUseCase(accountRepository, keyManagementUseCase, claimUseCase)
    /**
     * The lambda reads credifyApiKey on each call rather than copying it now, so a later
     * updateApiKey applies to the next offer request.
     */
    val offerUseCase: OfferUseCaseProtocol = OfferUseCase(accountRepository) { credifyApiKey }
    val referralUseCase: ReferralUseCaseProtocol = ReferralUseCase(ReferralRepository(), accountRepository) { credifyApiKey }
    val kycUseCase: KYCUseCaseProtocol = KYCUseCase()
    val commitmentUseCase: CommitmentUseCaseProtocol = CommitmentUseCase()
    val phoneNumberUseCase: PhoneNumberUseCaseProtocol = PhoneNumberUseCase(PhoneNumberRepository())
    val emailUseCase: EmailUseCaseProtocol = EmailUseCase()

    /**
     * The next call that needs the API key sends this one.
     */
    fun updateApiKey(apiKey: String) {
        // An empty key throws IllegalArgumentException and keeps the old key. A string of spaces
        // is not empty and passes.
        requireStringNotEmpty(apiKey) { "API key must not be empty" }
        credifyApiKey = apiKey
    }

    /**
     * Forgets the cached tokens, account, entity and the unlocked signing key.
     */
    fun clearCache() {
        // Clearing signing makes SignerUtils.getSignature return empty text, so later requests
        // carry an empty Signature header.
        SharedPrefs.clearSession()
        SignerUtils.signing = null
    }

    override fun getOfferList(params: GetOfferListParam): Observable<OfferList> = offerUseCase.getOfferList(params)

    override fun getOfferList(params: GetOfferListParam, callback: OfferListCallback) {
        // firstOrError takes only the first OfferList. If the stream completes with none, onError
        // receives a NoSuchElementException.
        deliver(getOfferList(params).firstOrError(), callback::onSuccess, callback::onError)
    }

    /**
     * The key is read when the call is made, so it reflects any earlier updateApiKey.
     */
    override fun authenticateWithPassword(phone: Phone, password: String): Single<Authentication> =
        accountUseCase.login(phone, password, credifyApiKey)

    override fun authenticateWithPassword(phone: Phone, password: String, callback: AuthenticateWithPasswordCallback) {
        deliver(authenticateWithPassword(phone, password), callback::onSuccess, callback::onError)
    }

    override fun authenticateWithPassword(credifyId: String, password: String): Single<Authentication> =
        accountUseCase.login(credifyId, password, credifyApiKey)

    override fun authenticateWithPassword(credifyId: String, password: String, callback: AuthenticateWithPasswordCallback) {
        deliver(authenticateWithPassword(credifyId, password), callback::onSuccess, callback::onError)
    }

    override fun getReferralList(param: GetReferralListParam): Single<ReferralListInfo> = referralUseCase.getReferralList(param)

    /**
     * Runs the request on io and hands the result to the callback on the main thread.
     */
    private fun <T> deliver(single: Single<T>, onSuccess: (T) -> Unit, onError: (Exception) -> Unit) {
        // A Throwable that is not an Exception, such as an Error, is wrapped so onError always
        // gets an Exception.
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it as? Exception ?: Exception(it)) })
    }

    class Builder {
        private var mContext: Context? = null
        private var mApiKey: String? = null
        /**
         * DEVELOP is used when withEnvironment is never called.
         */
        private var mEnvironment: Environment = Environment.DEVELOP

        fun withContext(context: Context): Builder {
            // Storing the application context means the singletons set up in build never keep an
            // Activity alive.
            this.mContext = context.applicationContext
            return this
        }

        fun withApiKey(apiKey: String): Builder {
            this.mApiKey = apiKey
            return this
        }

        fun withEnvironment(environment: Environment): Builder {
            this.mEnvironment = environment
            return this
        }

        /**
         * Sets up the preferences, the local storage and the REST and websocket clients for the
         * environment's server URLs (settings: see Environment).
         */
        fun build(): CredifyAPI {
            // A missing context throws IllegalArgumentException here, before any setup runs.
            val context = requireNotNull(mContext)
            requireStringNotEmpty(mApiKey) { "API key must not be empty" }
            SharedPrefs.init(context)
            RealmHelper.init(context)
            // NetworkClient.init drops its cached Retrofit and service, so the next service lookup
            // builds one for this URL.
            NetworkClient.init(mEnvironment.apiUrl)
            WebSocketClient.init(mEnvironment.websocketUrl)
            // The check above has already ruled out null, so !! cannot throw here.
            return CredifyAPI(mApiKey!!)
        }
    }
}
