/*
 * Implements the account use cases on top of the core account repository, KeyManagementUseCase and
 * ClaimUseCase. Both public login overloads build a LoginWithPasswordModel carrying the hashed
 * password and then share one private path. That path gets the API-key token, logs the user in and
 * caches the user's token, recovers the keys with the clear password, reads and decrypts the
 * identities, and stores the entity id. Account creation makes fresh key pairs locally and sends
 * only their public keys and password-protected secrets.
 */
package one.credify.sdk.core.domain

import io.reactivex.Observable
import io.reactivex.Single
import java.security.MessageDigest
import one.credify.core.data.AccountRepositoryProtocol
import one.credify.core.entity.DOBRequest
import one.credify.core.entity.EmailRequest
import one.credify.core.entity.EntityResponse
import one.credify.core.entity.LocationRequest
import one.credify.core.entity.NameEntity
import one.credify.core.entity.NameRequest
import one.credify.core.entity.PhoneNumberRequest
import one.credify.core.entity.ProfileRequest
import one.credify.core.model.LoginWithPasswordModel
import one.credify.core.model.PhoneModel
import one.credify.core.network.restapi.NetworkClient
import one.credify.crypto.Encryption
import one.credify.crypto.KeyCreator
import one.credify.crypto.Signing
import one.credify.sdk.core.data.SdkNetwork
import one.credify.sdk.core.data.entityOf
import one.credify.sdk.core.data.withApiKeyToken
import one.credify.sdk.core.model.AccountCreated
import one.credify.sdk.core.model.Authentication
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Entity
import one.credify.sdk.core.model.Identity
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.util.CryptoUtils

interface AccountUseCaseProtocol {
    /**
     * Logs in by Credify id (entity id); the user's token is cached for the calls that follow.
     */
    fun login(entityId: String, password: String, apiKey: String): Single<Authentication>

    /**
     * Follows the same path as the entity id login, with the phone number and country code in the
     * model instead of the ids.
     */
    fun login(phone: Phone, password: String, apiKey: String): Single<Authentication>

    fun getKeys(password: String): Single<Pair<Signing, Encryption>>

    /**
     * The claims arrive encrypted and are decrypted locally with the given encryption key.
     */
    fun getClaimList(encryption: Encryption): Single<List<Claim>>

    fun getIdentityList(encryption: Encryption): Single<Entity>

    /**
     * Accepts a pending identity, signed with the user's signing key.
     */
    fun updatePendingIdentity(signing: Signing, internalEntityId: String, identity: Identity): Observable<Boolean>

    /**
     * The token for the host's (market) API key; cached, and sent while no user is logged in.
     */
    fun getAccessTokenByMarketApiKey(marketApiKey: String): Single<String>

    /**
     * A new account with fresh signing and encryption keys, their secrets protected by the password.
     */
    fun createAccount(userProfile: UserProfile, password: String): Single<AccountCreated>
}

/**
 * Keys come from keyManagementUseCase and encrypted claims from claimUseCase; every other call
 * goes to the repository.
 */
internal class AccountUseCase(
    private val repository: AccountRepositoryProtocol,
    private val keyManagementUseCase: KeyManagementUseCaseProtocol,
    private val claimUseCase: ClaimUseCaseProtocol
) : AccountUseCaseProtocol {

    /**
     * The entity id fills both the second and fourth fields of the model, and the phone and third
     * field stay null.
     */
    override fun login(entityId: String, password: String, apiKey: String): Single<Authentication> =
        login(LoginWithPasswordModel(null, entityId, null, entityId, hash(password)), password, apiKey)

    override fun login(phone: Phone, password: String, apiKey: String): Single<Authentication> =
        login(LoginWithPasswordModel(PhoneModel(phone.phoneNumber, phone.countryCode), null, null, null, hash(password)), password, apiKey)

    /**
     * The user's token is cached, then the identities are read and their names decrypted with the
     * user's keys.
     */
    private fun login(model: LoginWithPasswordModel, password: String, apiKey: String): Single<Authentication> =
        repository.withApiKeyToken(apiKey) {
            // The user's token is cached before the key and identity reads, which run later in
            // this chain.
            repository.login(model).flatMap { token ->
                repository.cacheAccessToken(token.accessToken)
                // Keys are recovered with the clear password, not its hash. Only the encryption
                // key (second) is used here, to decrypt the identity names. If key recovery fails,
                // the whole login fails and no entity id is stored.
                getKeys(password).flatMap { getIdentityList(it.second) }.map { entity ->
                    repository.updateEntityId(entity.id)
                    // The Authentication holds the user token from the login reply, not the
                    // API-key token.
                    Authentication(entity.id, entity.identities, token.accessToken)
                }
            }
        }

    override fun getKeys(password: String): Single<Pair<Signing, Encryption>> = keyManagementUseCase.getKey(password)

    override fun getClaimList(encryption: Encryption): Single<List<Claim>> =
        claimUseCase.getEncryptClaim().map { CryptoUtils.decryptClaim(it, encryption) }

    override fun getIdentityList(encryption: Encryption): Single<Entity> =
        repository.getIndividualEncryptedIdentities().map { entityOf(it, encryption) }

    /**
     * The signed message is "<internalEntityId>:<identity id>", for example "e1:i9".
     */
    override fun updatePendingIdentity(signing: Signing, internalEntityId: String, identity: Identity): Observable<Boolean> =
        repository.updatePendingIdentity(identity.id, signing.sign("$internalEntityId:${identity.id}"))

    /**
     * Unlike withApiKeyToken, the token is stored with cacheMarketApiKeyAccessToken, and an error
     * passes through without the server's message.
     */
    override fun getAccessTokenByMarketApiKey(marketApiKey: String): Single<String> =
        repository.getAccessTokenByApiKey(marketApiKey).map {
            repository.cacheMarketApiKeyAccessToken(it.accessToken)
            it.accessToken
        }

    override fun createAccount(userProfile: UserProfile, password: String): Single<AccountCreated> {
        // Each call creates new key pairs, so a retried creation sends different keys.
        val signing = KeyCreator().createSigningKey()
        val encryption = KeyCreator().createEncryptionKey()
        val name = userProfile.name
        val profile = ProfileRequest(
            NameRequest(name.firstName, name.lastName, name.middleName, name.name), null,
            userProfile.dob?.let { DOBRequest(it) },
            userProfile.address?.let { LocationRequest(it.country, it.postalCode, it.province, it.city, it.address) },
            listOf(PhoneNumberRequest(userProfile.phone.phoneNumber, userProfile.phone.countryCode)),
            userProfile.email.takeIf { it.isNotBlank() }?.let { listOf(EmailRequest(it)) },
            null, null
        )
        // The secrets are exported under the clear password, while the account password is sent as
        // its hash. A failure carries the server's message.
        return repository.createAccount(profile, hash(password), encryption.publicKey, encryption.exportSecret(password),
            signing.publicKey, signing.exportSecret(password)).map { AccountCreated(it.id) }
            .onErrorResumeNext { e: Throwable -> Single.error(SdkNetwork.describe(e)) }
    }

    /**
     * The identities' names arrive encrypted for the user (NameEntity.decrypt).
     */
    private fun entityOf(response: EntityResponse, encryption: Encryption): Entity {
        val names = NetworkClient.moshi.adapter(NameEntity::class.java)
        // The whole response is turned into JSON values so that only the name fields need
        // replacing and every other field passes through as received.
        val json = NetworkClient.moshi.adapter(EntityResponse::class.java).toJsonValue(response) as Map<*, *>
        // JSON identities and typed identities are paired by position; the typed one supplies the
        // decrypted names.
        val identities = (json["identities"] as List<*>).zip(response.identities) { map, identity ->
            val profile = (map as Map<*, *>)["profile"] as Map<*, *> + mapOf(
                "name" to identity.profile.name?.let { names.toJsonValue(it.decrypt(encryption)) },
                "local_name" to identity.profile.localName?.let { names.toJsonValue(it.decrypt(encryption)) })
            // Adding a "profile" entry replaces the old profile in the map, so the decrypted names
            // override the encrypted ones.
            map + ("profile" to profile)
        }
        // This one-argument entityOf is the imported one from the data package, which builds the
        // Entity from the patched values.
        return entityOf(json + ("identities" to identities))
    }

    /**
     * The password is sent only as its SHA-256 (hex), at creation and at login alike.
     */
    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
