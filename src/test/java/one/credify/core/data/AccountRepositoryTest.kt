/*
 * Runs AccountRepository against the server from ServerRule: the whole account life, calls the
 * server refuses with their HTTP codes, and the session state kept in SharedPrefs and Realm.
 * createAndLogin repeats ServerRule.signUp through the repository's own methods, and tearDown
 * clears SignerUtils.signing, which the signature-login tests set.
 */
package one.credify.core.data

import one.credify.core.ServerRule
import one.credify.core.entity.NameRequest
import one.credify.core.entity.ProfileRequest
import one.credify.core.entity.UpdatePasswordRequest
import one.credify.core.model.AccountModel
import one.credify.core.model.ConfirmationStatus
import one.credify.core.model.IdentitySource
import one.credify.core.model.LoginWithPasswordModel
import one.credify.core.model.OauthIdentityModel
import one.credify.core.model.RegisterPasswordModel
import one.credify.core.newmodel.EntityModel
import one.credify.core.utilities.GlobalSubjects
import one.credify.core.utilities.SignerUtils
import one.credify.server.AccountRoutes.addPendingIdentity
import one.credify.server.AccountRoutes.identity
import one.credify.storage.entity.model.Entity
import one.credify.storage.helper.RealmHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    @get:Rule
    val rule = ServerRule()
    private val repository = AccountRepository()
    private val profile = ProfileRequest(NameRequest("An", "Nguyen", null, "An Nguyen"), null, null, null, null, null, null, null)

    /**
     * Caches the API-key token before creating the account and the login token after, then returns
     * the new account id.
     */
    private fun createAndLogin(password: String): String {
        repository.cacheApiKeyAccessToken(repository.getAccessTokenByApiKey("test-api-key").blockingGet().accessToken)
        val id = repository.createAccount(profile, password, rule.encryption.publicKey, rule.encryption.exportSecret(password),
            rule.signing.publicKey, rule.signing.exportSecret(password)).blockingGet().id
        repository.cacheAccessToken(repository.login(LoginWithPasswordModel(null, id, null, null, password)).blockingGet().accessToken)
        return id
    }

    @After
    fun tearDown() {
        // signing is global, so leaving this test's key in place would sign later tests' logins.
        SignerUtils.signing = null
    }

    /**
     * Any error that is not an HttpException fails the test with a ClassCastException.
     */
    private fun httpCode(error: Throwable?) = (error as HttpException).code()

    @Test
    fun accountLifecycle() {
        val id = createAndLogin("pw-1")
        assertEquals(id, repository.refreshAccount().blockingFirst().id)
        // The server keeps the profile encrypted; the rule's encryption key decrypts the first
        // name given at creation.
        val encrypted = repository.getIndividualEncryptedIdentities().blockingGet().identities.single().profile.name!!
        assertEquals("An", encrypted.decrypt(rule.encryption).firstName)
        assertEquals("Binh", repository.updateAccount(ProfileRequest(NameRequest("Binh", "Tran", null, null), null, null, null, null, null, null, null))
            .blockingGet().identity.profile.name!!.firstName)

        repository.attachIdentity(OauthIdentityModel(IdentitySource.GOOGLE, "code-1", null, "oauth-token", "jwt", "nonce")).blockingFirst()
        // Detaching only prepares a transaction: both identities are still there until
        // executeDetachIdentity runs it, after which only CREDIFY_INDIVIDUAL is left.
        val tx = repository.detachIdentity(IdentitySource.GOOGLE).blockingFirst().tx
        assertEquals(2, repository.refreshAccount().blockingFirst().identities.size)
        assertTrue(repository.executeDetachIdentity(tx).blockingFirst().success)
        assertEquals(listOf("CREDIFY_INDIVIDUAL"), repository.refreshAccount().blockingFirst().identities.map { it.source })

        // Puts a pending identity straight into the server's store while holding its lock, and
        // gets the record and token that updatePendingIdentity must send.
        val (record, token) = with(rule.server) { synchronized(store) { addPendingIdentity(id, identity("VNPT", "KYC", mutableMapOf())) } }
        assertTrue(repository.updatePendingIdentity(record, token).blockingFirst())

        // by signature, then the password registered, then changed
        SignerUtils.signing = rule.signing
        // The signature login is checked against the stored entity id; refusedCalls gets 401
        // signing with the same key under another id.
        SharedPrefs.setEntityId(id)
        repository.cacheAccessToken(repository.login(SignerUtils.getSignature()).blockingGet().accessToken)
        // The password is registered as pw-2 with secrets exported under it, changed to pw-3, and
        // a password login with pw-3 must then succeed.
        repository.registerPassword(RegisterPasswordModel(rule.signing.exportSecret("pw-2"), rule.encryption.exportSecret("pw-2"),
            rule.encryption.publicKey, "pw-2", emptyList(), null)).blockingGet()
        repository.updatePassword(UpdatePasswordRequest("pw-2", "pw-3", rule.signing.exportSecret("pw-3"), rule.encryption.exportSecret("pw-3"))).blockingGet()
        repository.login(LoginWithPasswordModel(null, id, null, null, "pw-3")).blockingGet()

        assertTrue(repository.registerDeviceToken("fcm-1").blockingGet().success)
        // The token is read back from the account's data in the server's store.
        assertEquals("fcm-1", rule.server.store.accounts[id]!!.data["device_token"])
        assertTrue(repository.deleteAccount().blockingGet().success)
        // After deletion the same access token no longer reads the account.
        assertEquals(401, httpCode(repository.refreshAccount().test().apply { awaitTerminalEvent() }.errors().single()))
    }

    @Test
    fun refusedCalls() {
        // Unknown API key, wrong password and a signature under a foreign entity id each give 401;
        // an unknown detach transaction or pending record gives 400.
        assertEquals(401, httpCode(repository.getAccessTokenByApiKey("unknown-key").test().apply { awaitTerminalEvent() }.errors().single()))
        val id = createAndLogin("pw-1")
        assertEquals(401, httpCode(repository.login(LoginWithPasswordModel(null, id, null, null, "pw-x")).test().apply { awaitTerminalEvent() }.errors().single()))
        SignerUtils.signing = rule.signing
        SharedPrefs.setEntityId("someone-else")
        assertEquals(401, httpCode(repository.login(SignerUtils.getSignature()).test().apply { awaitTerminalEvent() }.errors().single()))
        assertEquals(400, httpCode(repository.executeDetachIdentity("no-such-tx").test().apply { awaitTerminalEvent() }.errors().single()))
        assertEquals(400, httpCode(repository.updatePendingIdentity("no-such-record", "t").test().apply { awaitTerminalEvent() }.errors().single()))
    }

    @Test
    fun sessionState() {
        SharedPrefs.setAccessToken("t-1")
        // A null or empty token leaves the cached one as it was.
        repository.cacheAccessToken(null)
        repository.cacheAccessToken("")
        assertEquals("t-1", SharedPrefs.getAccessToken())

        SharedPrefs.setKycProcessingId("kyc-1")
        // A pending account keeps the KYC processing id; a confirmed one clears it and is cached
        // as SharedPrefs.account.
        repository.cacheAccount(AccountModel(ConfirmationStatus.PENDING))
        assertEquals("kyc-1", SharedPrefs.getKycProcessingId())
        repository.cacheAccount(AccountModel(ConfirmationStatus.CONFIRMED))
        assertNull(SharedPrefs.getKycProcessingId())
        assertEquals(ConfirmationStatus.CONFIRMED, SharedPrefs.account!!.kycStatus)

        assertFalse(repository.hasOldWayToManagedPIISession)
        // With pin code, mnemonic and public keys stored, the old-way session check turns true.
        SharedPrefs.pinCode = "1234"
        SharedPrefs.mnemonic = "m"
        SharedPrefs.publicKeys = "p"
        assertTrue(repository.hasOldWayToManagedPIISession)

        // loadEntityFromLocal: no id stored → true; a stored id → the entity is published
        RealmHelper.init(RuntimeEnvironment.getApplication())
        assertTrue(repository.loadEntityFromLocal().blockingGet())
        SharedPrefs.setEntityId("entity-9")
        // An id with no stored entity gives false.
        assertFalse(repository.loadEntityFromLocal().blockingGet())
        repository.createOrUpdateLocalEntityAsSingle(Entity("entity-9", "inv-9")).blockingGet()
        // With a signing key pair but no pin code the entity loads, is published to entitySubject,
        // and a pin code is still required; storing one turns the session on.
        SharedPrefs.signingKeyPair = "secret"
        SharedPrefs.pinCode = null
        assertTrue(repository.loadEntityFromLocal().blockingGet())
        assertEquals(EntityModel("entity-9", "inv-9", null, emptyList()), GlobalSubjects.entitySubject.value)
        assertTrue(repository.mustCreatePinCode)
        assertFalse(repository.hasSession)
        SharedPrefs.pinCode = "1234"
        assertTrue(repository.hasSession)
        assertFalse(repository.mustCreatePinCode)
    }
}
