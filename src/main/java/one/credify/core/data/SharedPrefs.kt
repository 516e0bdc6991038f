/*
 * Keeps tokens, the cached account, KYC and identity flags, key material and referral keys in one
 * private preferences file, each under its own key constant. Strings are stored as they are, the
 * account as Moshi JSON, and the three-state booleans as a present or absent entry. Every write
 * uses an editor with apply(), so later reads see it at once while the disk write happens in the
 * background. clearSession removes only the session keys and leaves the PIN, the keys, the
 * mnemonic, the name flags and the referral set in place.
 */
package one.credify.core.data

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import one.credify.core.model.AccountModel

/**
 * Session state and UI preferences on Android SharedPreferences. init(context) must run first.
 */
object SharedPrefs {
    /**
     * The preferences file name; if it changes, data stored under the old name is no longer read
     * by this object.
     */
    private const val PREFS_NAME = "one.credify.core.prefs"
    private const val ACCESS_TOKEN = "access_token"
    private const val API_KEY_ACCESS_TOKEN = "api_key_access_token"
    private const val MARKET_API_KEY_ACCESS_TOKEN = "market_api_key_access_token"
    private const val ACCOUNT = "account"
    private const val KYC_PROCESSING_ID = "kyc_processing_id"
    private const val PICTURE_PROFILE = "picture_profile"
    private const val USING_ANOTHER_NAME = "using_another_name"
    private const val USING_ENGLISH_NAME = "using_english_name"
    private const val IDENTITY_ERRORS = "identity_errors"
    private const val PIN_CODE = "pin_code"
    private const val SIGNING_KEY_PAIR = "signing_key_pair"
    private const val MNEMONIC = "mnemonic"
    private const val PUBLIC_KEYS = "public_keys"
    private const val ENTITY_ID = "entity_id"
    private const val REFERRAL_STATUS_SET = "referral_status_set"

    /**
     * Because this is lateinit, any accessor called before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Built lazily on the first read or write of the account; KotlinJsonAdapterFactory maps
     * AccountModel by reflection.
     */
    private val accountAdapter by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AccountModel::class.java)
    }

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun getAccessToken(): String? = prefs.getString(ACCESS_TOKEN, null)

    fun setAccessToken(token: String) = putString(ACCESS_TOKEN, token)

    fun getApiKeyAccessToken(): String? = prefs.getString(API_KEY_ACCESS_TOKEN, null)

    fun setApiKeyAccessToken(token: String) = putString(API_KEY_ACCESS_TOKEN, token)

    fun getMarketApiKeyAccessToken(): String? = prefs.getString(MARKET_API_KEY_ACCESS_TOKEN, null)

    fun setMarketApiKeyAccessToken(token: String) = putString(MARKET_API_KEY_ACCESS_TOKEN, token)

    /**
     * Setting null writes a null string, which SharedPreferences treats as removing the key, so
     * the getter then returns null.
     */
    var account: AccountModel?
        get() = prefs.getString(ACCOUNT, null)?.let { accountAdapter.fromJson(it) }
        set(value) = putString(ACCOUNT, value?.let { accountAdapter.toJson(it) })

    fun getKycProcessingId(): String? = prefs.getString(KYC_PROCESSING_ID, null)

    fun setKycProcessingId(id: String?) = putString(KYC_PROCESSING_ID, id)

    var pictureProfile: String?
        get() = prefs.getString(PICTURE_PROFILE, null)
        set(value) = putString(PICTURE_PROFILE, value)

    /**
     * Null means never set: getBoolean returns null when the key is missing, and setting null
     * removes the key.
     */
    var usingAnotherName: Boolean?
        get() = getBoolean(USING_ANOTHER_NAME)
        set(value) = putBoolean(USING_ANOTHER_NAME, value)

    var isUsingEnglishName: Boolean?
        get() = getBoolean(USING_ENGLISH_NAME)
        set(value) = putBoolean(USING_ENGLISH_NAME, value)

    fun addIdentityError(identityName: String) {
        // The + builds a new set from the stored one plus the name, so a name that is already
        // there adds nothing.
        prefs.edit().putStringSet(IDENTITY_ERRORS, prefs.getStringSet(IDENTITY_ERRORS, emptySet())!! + identityName).apply()
    }

    fun clearIdentityError() {
        prefs.edit().remove(IDENTITY_ERRORS).apply()
    }

    var pinCode: String?
        get() = prefs.getString(PIN_CODE, null)
        set(value) = putString(PIN_CODE, value)

    /**
     * The signing key pair, exported as text.
     */
    var signingKeyPair: String?
        get() = prefs.getString(SIGNING_KEY_PAIR, null)
        set(value) = putString(SIGNING_KEY_PAIR, value)

    var mnemonic: String?
        get() = prefs.getString(MNEMONIC, null)
        set(value) = putString(MNEMONIC, value)

    var publicKeys: String?
        get() = prefs.getString(PUBLIC_KEYS, null)
        set(value) = putString(PUBLIC_KEYS, value)

    fun getEntityId(): String? = prefs.getString(ENTITY_ID, null)

    fun setEntityId(entityId: String) {
        putString(ENTITY_ID, entityId)
    }

    /**
     * Keys "<localId>_0000_<offerCode>" of the referrals cached on this device.
     */
    var referralStatusSet: Set<String>
        get() = prefs.getStringSet(REFERRAL_STATUS_SET, emptySet())!!.toSet()
        set(value) = prefs.edit().putStringSet(REFERRAL_STATUS_SET, value).apply()

    /**
     * Forgets the session (CredifyAPI.clearCache): the tokens, the account, the entity id and the
     * KYC processing id.
     */
    fun clearSession() {
        // Folds the six keys into one editor, so they are removed in a single apply instead of six
        // separate writes.
        listOf(ACCESS_TOKEN, API_KEY_ACCESS_TOKEN, MARKET_API_KEY_ACCESS_TOKEN, ACCOUNT, ENTITY_ID, KYC_PROCESSING_ID)
            .fold(prefs.edit()) { editor, key -> editor.remove(key) }.apply()
    }

    /**
     * apply() commits to memory at once and writes to disk in the background; it reports no
     * failure.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * contains() decides between absent (null) and stored, so the false default is never returned
     * for a key that is present.
     */
    private fun getBoolean(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null

    private fun putBoolean(key: String, value: Boolean?) {
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putBoolean(key, value).apply()
    }
}
