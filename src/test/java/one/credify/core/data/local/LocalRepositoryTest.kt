/*
 * Checks LocalRepository's Realm storage. Record graphs built from IdentityRecord and Entity are
 * written, then read back as EntityModel and compared with a model tree built by hand. Claims are
 * stored one row per claim name. The builders identity and identityModel describe the same person
 * from the same arguments, so any change to the record-to-model mapping shows up as a mismatch
 * between them. Tests use distinct entity ids and count claims relative to a starting size, so
 * they don't depend on what other tests have stored.
 */
package one.credify.core.data.local

import io.realm.Realm
import io.realm.RealmList
import one.credify.core.model.LocationModel
import one.credify.core.model.NameModel
import one.credify.core.model.NewClaimModel
import one.credify.core.model.PhoneModel
import one.credify.core.newmodel.DOBModel
import one.credify.core.newmodel.EmailModel
import one.credify.core.newmodel.EntityModel
import one.credify.core.newmodel.GIIDModel
import one.credify.core.newmodel.IdentityModel
import one.credify.core.newmodel.NationalityModel
import one.credify.core.newmodel.ProfileModel
import one.credify.sdk.core.model.GIIDType
import one.credify.storage.claim.model.ClaimEntity
import one.credify.storage.entity.AddressRecord
import one.credify.storage.entity.GiidRecord
import one.credify.storage.entity.IdentityRecord
import one.credify.storage.entity.NameRecord
import one.credify.storage.entity.PhoneRecord
import one.credify.storage.entity.StorageKey
import one.credify.storage.entity.VerifiedValue
import one.credify.storage.entity.model.Entity
import one.credify.storage.helper.RealmHelper
import one.credify.storage.helper.Wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalRepositoryTest {

    @Before
    fun setUp() {
        // Must run before any repository call or Realm.getDefaultInstance call in these tests.
        RealmHelper.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds the stored form of one identity: a verified NAME and an unverified LOCAL_NAME entry,
     * one verified phone, and EMAIL, DOB and NATIONALITY rows told apart by their StorageKey name,
     * plus an address and a national ID. The id is embedded in several values, so the rows of each
     * identity differ. For example, i1 gives hash-i1, ID-i1 and the address 1 Vo Van Ngan i1.
     */
    private fun identity(id: String, first: String, phone: String, email: String) = IdentityRecord(
        id, "PERSONAL", "CREDIFY", "hash-$id", "RAW",
        RealmList<NameRecord>().apply {
            add(NameRecord(first, "Van", "Nguyen", "$first Van Nguyen", StorageKey.NAME.name, true))
            add(NameRecord("L$first", "", "LNguyen", "L$first LNguyen", StorageKey.LOCAL_NAME.name, false))
        },
        RealmList<PhoneRecord>().apply { add(PhoneRecord("+84", phone, true)) },
        RealmList<VerifiedValue>().apply {
            add(VerifiedValue(email, StorageKey.EMAIL.name, true))
            add(VerifiedValue("1990-02-03", StorageKey.DOB.name, false))
            add(VerifiedValue("VN", StorageKey.NATIONALITY.name, true))
        },
        AddressRecord("70000", "VN", "HCM", "Thu Duc", "1 Vo Van Ngan $id", true),
        GiidRecord("ID-$id", "VN", "2015-01-01", "2030-01-01", GIIDType.NATIONAL_ID.name, true),
        false
    )

    /**
     * Builds the model expected for the same arguments. The order of values differs from the
     * records. NameRecord gets Van before Nguyen while NameModel gets Nguyen before Van.
     * PhoneRecord takes the country code first while PhoneModel takes it last. The EMAIL, DOB and
     * NATIONALITY rows become their own model types with the same verified flags. The mapping must
     * reorder all of these to match.
     */
    private fun identityModel(id: String, first: String, phone: String, email: String) = IdentityModel(
        id, "PERSONAL", "CREDIFY", "hash-$id", "RAW",
        ProfileModel(
            NameModel(first, "Nguyen", "Van", "$first Van Nguyen", true),
            NameModel("L$first", "LNguyen", "", "L$first LNguyen", false),
            DOBModel("1990-02-03", false),
            LocationModel("VN", "70000", "HCM", "Thu Duc", "1 Vo Van Ngan $id", true),
            listOf(PhoneModel(phone, "+84", true)),
            listOf(EmailModel(email, true)),
            NationalityModel("VN", true),
            GIIDModel("ID-$id", "VN", "2015-01-01", "2030-01-01", GIIDType.NATIONAL_ID, true)
        ),
        false
    )

    /**
     * The invitation code is INV- plus the id, so e1 gives INV-e1. The third argument is null,
     * matching the null in the expected EntityModel.
     */
    private fun entity(id: String, vararg identities: IdentityRecord) =
        Entity(id, "INV-$id", null, RealmList<IdentityRecord>().apply { addAll(identities) })

    @Test
    fun storesAnEntityAndFindsItById() {
        val expected = EntityModel("e1", "INV-e1", null, listOf(
            identityModel("i1", "An", "901", "an@example.com"),
            identityModel("i2", "Binh", "902", "binh@example.com")))

        val stored = LocalRepository.createOrUpdateEntity(entity("e1",
            identity("i1", "An", "901", "an@example.com"),
            identity("i2", "Binh", "902", "binh@example.com")))

        // createOrUpdateEntity returns the stored entity already mapped to a model, so it can be
        // compared directly.
        assertEquals(expected, stored)
        assertEquals(expected, LocalRepository.findEntityById("e1"))
        assertNull(LocalRepository.findEntityById("unknown"))
        // For an unknown id the plain lookup gives null, while the Single form emits a Wrapper
        // holding null, because an RxJava Single cannot emit null.
        assertEquals(Wrapper<EntityModel?>(null), LocalRepository.findEntityByIdAsSingle("unknown").blockingGet())
    }

    @Test
    fun storingAgainUpdatesTheRowsWithTheSameKeys() {
        LocalRepository.createOrUpdateEntity(entity("e2",
            identity("i1", "An", "901", "an@example.com"),
            identity("i2", "Binh", "902", "binh@example.com")))
        var result: EntityModel? = null

        // The second write keeps entity id e2 and identity id i1 but has new values and no i2. It
        // goes through the overload that hands the result to a callback, and the assertion below
        // expects that callback to have run by the time the call returns.
        LocalRepository.createOrUpdateEntity(entity("e2", identity("i1", "Chi", "903", "chi@example.com"))) { result = it }

        // i2 is absent from the expected list, so an update replaces the entity's identity list
        // rather than merging into it.
        val expected = EntityModel("e2", "INV-e2", null, listOf(identityModel("i1", "Chi", "903", "chi@example.com")))
        assertEquals(expected, result)
        assertEquals(expected, LocalRepository.findEntityById("e2"))
        val realm = Realm.getDefaultInstance()
        try {
            // The row counts show the rows were updated in place under their keys: one Entity row
            // for e2 and one IdentityRecord row for i1.
            assertEquals(1, realm.where(Entity::class.java).equalTo("id", "e2").findAll().size)
            assertEquals(1, realm.where(IdentityRecord::class.java).equalTo("id", "i1").findAll().size)
        } finally {
            // Closed in finally so that a failed assertion does not leave the Realm instance open.
            realm.close()
        }
    }

    @Test
    fun storesClaimsAndKeepsOnePerClaimName() {
        // Claims are counted relative to what is already stored, so the check holds whatever
        // earlier tests left behind.
        val before = LocalRepository.fetchAllClaim().size
        val claims = listOf(ClaimEntity("c-score", "700", "INTEGER", "credit"), ClaimEntity("c-tier", "gold", "TEXT", "credit"))

        assertEquals(listOf(NewClaimModel("c-score", "700", "INTEGER", "credit"), NewClaimModel("c-tier", "gold", "TEXT", "credit")),
            LocalRepository.createOrUpdateClaimEntity(claims))
        // Writing c-score again with 750 must replace the old row. That is why the total below
        // grows by two, not three.
        LocalRepository.createOrUpdateClaimEntity(listOf(ClaimEntity("c-score", "750", "INTEGER", "credit")))

        val all = LocalRepository.fetchAllClaim()
        assertEquals(before + 2, all.size)
        assertEquals(NewClaimModel("c-score", "750", "INTEGER", "credit"), all.single { it.claimName == "c-score" })
        assertEquals(NewClaimModel("c-tier", "gold", "TEXT", "credit"), all.single { it.claimName == "c-tier" })
    }

    @Test
    fun aNewRealmAfterCloseSeesTheStoredData() {
        // Writes through the Single form. The emitted model is compared at the end with a fresh
        // lookup.
        val stored = LocalRepository.createOrUpdateEntityAsSingle(entity("e4", identity("i4", "Dung", "904", "dung@example.com"))).blockingGet()

        // A separate Realm instance, opened after the write has completed, must see the committed
        // row.
        val realm = Realm.getDefaultInstance()
        try {
            assertEquals("INV-e4", realm.where(Entity::class.java).equalTo("id", "e4").findFirst()!!.invitationCode)
        } finally {
            realm.close()
        }
        assertEquals(Wrapper<EntityModel?>(stored), LocalRepository.findEntityByIdAsSingle("e4").blockingGet())
    }
}
