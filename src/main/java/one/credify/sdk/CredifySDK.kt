/*
 * Provides the SDK entry point. Builder checks the context and API key, then creates a CredifySDK
 * and a CredifyAPI and registers both with SharedObject; getInstance throws until that has
 * happened. Offer, account and referral calls all forward to that one shared api, and offer-list
 * results pass their credifyId to SharedObject.cacheCredifyId. showOffer keeps two callbacks until
 * offerPageClose drops them. showReferralResult fetches completed referrals, keeps those whose key
 * is in SharedPrefs.referralStatusSet, and shows a dialog for them.
 */
package one.credify.sdk

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import one.credify.core.data.SharedPrefs
import one.credify.sdk.core.CredifyAPI
import one.credify.sdk.core.requireStringNotEmpty
import one.credify.sdk.core.callback.AuthenticateWithPasswordCallback
import one.credify.sdk.core.callback.OfferListCallback
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Environment
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferList
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.ReferralStatus
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.protocol.AccountProtocol
import one.credify.sdk.core.protocol.KYCProtocol
import one.credify.sdk.core.protocol.OfferProtocol
import one.credify.sdk.core.protocol.ReferralProtocol
import one.credify.sdk.core.request.GetOfferListParam
import one.credify.sdk.core.request.GetReferralListParam
import one.credify.sdk.core.util.StringUtils
import one.credify.sdk.protocol.UIOfferProtocol
import one.credify.sdk.scenes.CredifyActivity
import one.credify.sdk.scenes.offer.redeemSuccess.RedeemOfferSuccessDialog
import one.credify.sdk.utils.StringUtil

/**
 * Only Builder.build creates an instance, which SharedObject holds and getInstance returns. Each
 * API getter gives the one shared api as a different protocol, so that object implements all four.
 */
class CredifySDK private constructor() : UIOfferProtocol, AccountProtocol {

    /**
     * Set by showOffer, then notified and cleared by offerPageClose.
     */
    private var offerPageCallback: OfferPageCallback? = null
    /**
     * Paired with offerPageCallback: set in showOffer and nulled in offerPageClose. Internal
     * visibility lets other code in the module reach it.
     */
    internal var pushClaimCallback: PushClaimCallback? = null
    /**
     * These getters are computed on every access rather than stored, so each call uses whatever
     * api SharedObject holds at that moment, such as the one registered by the latest build.
     */
    private val mOfferApi: OfferProtocol
        get() = SharedObject.instance.api
    private val mKYCApi: KYCProtocol
        get() = SharedObject.instance.api
    private val mAccountApi: AccountProtocol
        get() = SharedObject.instance.api
    private val mReferralApi: ReferralProtocol
        get() = SharedObject.instance.api

    /**
     * onClose fires before both references are dropped. A second call finds nulls and does
     * nothing, and the next showOffer must supply fresh callbacks.
     */
    internal fun offerPageClose() {
        this.offerPageCallback?.onClose()
        this.pushClaimCallback = null
        this.offerPageCallback = null
    }

    /**
     * Nothing is requested until the result is subscribed to. doOnNext passes each emitted list's
     * credifyId to the cache before downstream observers receive it.
     */
    override fun getOfferList(params: GetOfferListParam): Observable<OfferList> {
        return mOfferApi
                .getOfferList(params)
                .doOnNext {
                    SharedObject.instance.cacheCredifyId(it.credifyId)
                }
    }

    /**
     * Wraps the caller's callback so the id is cached before onSuccess is forwarded. Errors pass
     * through unchanged.
     */
    override fun getOfferList(params: GetOfferListParam, callback: OfferListCallback) {
        mOfferApi.getOfferList(
                params,
                object : OfferListCallback {
                    override fun onSuccess(model: OfferList) {
                        SharedObject.instance.cacheCredifyId(model.credifyId)
                        callback.onSuccess(model)
                    }

                    override fun onError(error: Exception) {
                        callback.onError(error)
                    }
                }
        )
    }

    override fun showOffer(context: Context, offer: Offer, userProfile: UserProfile, credifyId: String?, marketName: String?, pushClaimCallback: PushClaimCallback, offerPageCallback: OfferPageCallback) {
        // A cached id wins over the argument. For example, with cached null and argument "abc",
        // "abc" is cached and used. With cached "a1" and argument "abc", "a1" is used and the
        // argument is ignored.
        val cachedCredifyId = SharedObject.instance.credifyId
        val usingCredifyId = if (cachedCredifyId.isNullOrEmpty()) {
            SharedObject.instance.cacheCredifyId(credifyId)
            credifyId
        } else {
            cachedCredifyId
        }
        // A second showOffer overwrites the earlier pair without calling its onClose.
        this.pushClaimCallback = pushClaimCallback
        this.offerPageCallback = offerPageCallback
        CredifyActivity.showOffer(context, offer, userProfile, usingCredifyId, marketName)
    }

    /**
     * Clears the cached id first, so the next showOffer falls back to its credifyId argument. Then
     * it clears the api's cache.
     */
    fun clearCache() {
        SharedObject.instance.clearCredifyId()
        SharedObject.instance.api.clearCache()
    }

    /**
     * All four authentication overloads forward unchanged, with no id caching.
     */
    override fun authenticateWithPassword(phone: Phone, password: String): Single<Authentication> {
        return mAccountApi.authenticateWithPassword(phone, password)
    }

    override fun authenticateWithPassword(phone: Phone, password: String, callback: AuthenticateWithPasswordCallback) {
        mAccountApi.authenticateWithPassword(phone, password, callback)
    }

    override fun authenticateWithPassword(credifyId: String, password: String): Single<Authentication> {
        return mAccountApi.authenticateWithPassword(credifyId, password)
    }

    override fun authenticateWithPassword(credifyId: String, password: String, callback: AuthenticateWithPasswordCallback) {
        mAccountApi.authenticateWithPassword(credifyId, password, callback)
    }

    /**
     * Changes the key only on the shared api; this SDK object is untouched.
     */
    fun updateApiKey(apiKey: String) {
        SharedObject.instance.api.updateApiKey(apiKey)
    }

    /**
     * CheckResult is suppressed because the returned Disposable is discarded, so this request
     * cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun showReferralResult(context: Context, userProfile: UserProfile, marketName: String?, callback: OnShowReferralResultCallback) {
        val userId = userProfile.id
        val referralStatusSet = SharedPrefs.referralStatusSet
        // Only the first page is requested, so at most 50 completed referrals are considered.
        mReferralApi.getReferralList(
                GetReferralListParam(
                        page = 1,
                        limit = 50,
                        status = ReferralStatus.COMPLETED.name,
                        userId = userId
                )
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { referralListInfo ->
                            try {
                                // Only completed referrals that were cached locally for this user are shown
                                val referralList = referralListInfo.referralList.filter {
                                    // The lookup key combines the user id with the referral's
                                    // offer code. A referral is kept only if that key is in the
                                    // set read from SharedPrefs.
                                    val key = StringUtil.buildReferralStatusForCaching(userId, it.offer.offerCode)
                                    it.status == ReferralStatus.COMPLETED && referralStatusSet.contains(key)
                                }
                                // With nothing to show, the caller gets onClose without any
                                // onShow.
                                if (referralList.isEmpty()) {
                                    callback.onClose()
                                    return@Consumer
                                }
                                // An explicit marketName takes precedence. The application name is
                                // used only when marketName is null.
                                val contextNameOrInputName = marketName
                                        ?: StringUtils.getApplicationName(context)
                                val dialog = RedeemOfferSuccessDialog(context, userId, referralList, contextNameOrInputName)
                                dialog.show()
                                // onShow follows show(). The dismiss listener, set afterwards,
                                // reports onClose when the dialog goes away.
                                callback.onShow()
                                dialog.setOnDismissListener { callback.onClose() }
                            } catch (ex: Exception) {
                                // Covers failures in filtering and in building or showing the
                                // dialog. Stream errors reach the second Consumer instead, wrapped
                                // in an Exception.
                                callback.onError(ex)
                            }
                        },
                        Consumer { error ->
                            callback.onError(Exception(error))
                        }
                )
    }

    /**
     * Only the context and API key are required; the environment defaults to DEVELOP.
     */
    class Builder {

        private var mContext: Context? = null
        private var mApiKey: String? = null
        private var mEnvironment: Environment = Environment.DEVELOP

        fun withContext(context: Context): Builder {
            // Keeps the application context so a passed-in Activity is not retained.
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
         * Each build replaces the SDK and api registered earlier, so getInstance returns the
         * newest instance.
         */
        fun build(): CredifySDK {
            // A missing context throws IllegalArgumentException before anything is created.
            if (mContext == null) {
                throw IllegalArgumentException("Required value was null.")
            }
            // The key is checked here, before the !! applied to it below.
            requireStringNotEmpty(mApiKey) { "API key must not be empty" }
            val sdk = CredifySDK()
            val api = CredifyAPI.Builder()
                    .withContext(mContext!!.applicationContext)
                    .withApiKey(mApiKey!!)
                    .withEnvironment(mEnvironment)
                    .build()

            // Registers the SDK before the api.
            SharedObject.instance.setSDK(sdk)
            SharedObject.instance.setAPI(api)
            return sdk
        }

    }

    /**
     * Receives onClose from offerPageClose.
     */
    interface OfferPageCallback {
        fun onClose()
    }

    /**
     * Stored by showOffer alongside OfferPageCallback.
     */
    interface PushClaimCallback {
        fun onPushClaim(credifyId: String, user: UserProfile, resultCallback: PushClaimResultCallback)
    }

    interface PushClaimResultCallback {
        fun onPushClaimResult(isSuccess: Boolean)
    }

    /**
     * After showReferralResult, the caller gets onShow and later onClose, or onClose alone when
     * nothing matches, or onError.
     */
    interface OnShowReferralResultCallback {
        fun onShow()
        fun onError(ex: Exception)
        fun onClose()
    }

    companion object {
        /**
         * Throws IllegalAccessException, which Java treats as checked, yet this Kotlin function
         * declares nothing, so Java callers are not forced to catch it.
         */
        fun getInstance(): CredifySDK {
            if (!SharedObject.instance.isSDKInitialized) {
                throw IllegalAccessException("The SDK is not initialized yet. Using ${Builder::class.simpleName} for building the SDK")
            }
            return SharedObject.instance.sdk
        }
    }
}
