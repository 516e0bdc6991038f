/*
 * Checks the copy and verify rules on Identity and Profile, merging with an older profile, claim
 * value parsing, ConditionType lookup by its serialized name, and the custom-scope test. The clone
 * calls return a new identity with one phone or email marked verified, or with a new securing
 * status. The tests confirm the source identity's lists stay as they were, and that lists a clone
 * does not touch are shared by reference.
 */
package one.credify.sdk.core.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileRulesTest {
    private val phone = Phone("901", "+84", false)
    private val email = Email("a@x.org", false)

    private fun profile(phones: List<Phone> = listOf(phone), emails: List<Email> = listOf(email)) =
        Profile(Name("Ann", "Lee", null, null, false), null, phones.toMutableList(), emails.toMutableList(), null, null, null, null)

    private fun identity(profile: Profile) =
        Identity("i1", Category.KYC, Source.CREDIFY_INDIVIDUAL, "h", SecuringStatus.PENDING, profile, false)

    @Test
    fun cloneReplacesPhoneOrEmailAndKeepsTheOriginal() {
        val original = identity(profile(phones = listOf(phone, Phone("902", "+84", true))))
        // Cloning by phone drops the matching entry and appends a verified copy at the end, so 901
        // ends up behind 902.
        val byPhone = original.clone("+84", "901", true)
        assertEquals(listOf(Phone("902", "+84", true), Phone("901", "+84", true)), byPhone.profile.phones)
        assertEquals(listOf(phone, Phone("902", "+84", true)), original.profile.phones)
        assertTrue(byPhone.profile.getPhoneNumberVerified(phone))
        assertFalse(original.profile.getPhoneNumberVerified(phone))

        val byEmail = original.clone("b@x.org", true)
        assertEquals(listOf(email, Email("b@x.org", true)), byEmail.profile.emails)
        // A clone that changes only emails reuses the same phone list instance.
        assertSame(original.profile.phones, byEmail.profile.phones)
        assertEquals(SecuringStatus.ATTACHING, original.clone(SecuringStatus.ATTACHING).securingStatus)
    }

    @Test
    fun setVerifiedReplacesTheOldEntry() {
        val p = profile(phones = listOf(phone, Phone("902", "+84", false)))
        // The old entry is removed and the replacement is appended as verified, whatever its own
        // flag was.
        p.setPhoneNumberVerified(phone, Phone("903", "+84", false))
        assertEquals(listOf(Phone("902", "+84", false), Phone("903", "+84", true)), p.phones)
        // With a null replacement, the old number itself is re-added at the end, marked verified.
        p.setPhoneNumberVerified(Phone("902", "+84", false), null)
        assertEquals(listOf(Phone("903", "+84", true), Phone("902", "+84", true)), p.phones)

        // An empty new address keeps the old one and only marks it verified; a non-empty one takes
        // its place.
        p.setEmailVerified("a@x.org", "")
        assertEquals(listOf(Email("a@x.org", true)), p.emails)
        p.setEmailVerified("a@x.org", "b@x.org")
        assertEquals(listOf(Email("b@x.org", true)), p.emails)
    }

    @Test
    fun mergeFillsMissingPartsFromTheOldProfile() {
        val old = Profile(
            Name("Old", "Name", null, null, true), Name("Cu", "Ten", null, null, true), mutableListOf(phone),
            mutableListOf(email), DOB("1990-01-01", true), Location("VN", null, "HN", null, null),
            Nationality("VN", true), GIID("123", "VN", null, null, GIIDType.NATIONAL_ID, true)
        )
        // The new profile keeps its own name and its non-empty email list. Its empty phone list
        // and its null parts are taken from old, and the phone list is taken by reference.
        val merged = identity(profile(phones = listOf(), emails = listOf(Email("new@x.org", false)))).mergeWithOldProfile(old)
        assertEquals("Ann", merged.profile.name!!.firstName)
        assertEquals(old.localName, merged.profile.localName)
        assertSame(old.phones, merged.profile.phones)
        assertEquals(listOf(Email("new@x.org", false)), merged.profile.emails)
        assertEquals(listOf(old.dob, old.address, old.nationality, old.giid),
            merged.profile.run { listOf(dob, address, nationality, giid) })
        assertEquals("i1", merged.id)
        val p = profile()
        // Merging with null returns the very same profile instance.
        assertSame(p, p.mergeWithOldProfile(null))
    }

    @Test
    fun claimValuesConditionsAndCustomScopes() {
        fun value(text: String, type: ValueType) = Claim("c", text, type, "s").claimValueAsAny
        // "TRUE" parses to true regardless of case, and any other word such as "yes" gives false;
        // INTEGER and FLOAT give Int and Float, while TEXT and OBJECT keep the raw string.
        assertEquals(true, value("TRUE", ValueType.BOOLEAN))
        assertEquals(false, value("yes", ValueType.BOOLEAN))
        assertEquals(42, value("42", ValueType.INTEGER))
        assertEquals(1.5f, value("1.5", ValueType.FLOAT))
        assertEquals("1.5", value("1.5", ValueType.TEXT))
        assertEquals("{}", value("{}", ValueType.OBJECT))
        // Scope "loan" counts as custom, "ekyc" does not.
        assertTrue(Claim("c", "v", ValueType.TEXT, "loan").isCustom)
        assertFalse(Claim("c", "v", ValueType.TEXT, "ekyc").isCustom)

        // Lookup matches the serialized name AND_CONDITION rather than the constant name, and
        // falls back to the given default.
        assertEquals(ConditionType.AND, ConditionType.valueOf("AND_CONDITION", ConditionType.UNKNOWN))
        assertEquals(ConditionType.UNKNOWN, ConditionType.valueOf("AND", ConditionType.UNKNOWN))

        fun scope(name: String) = OfferScope("s", name, name, null, 0.0, false, "", listOf(), null, null)
        // The built-in check is case-sensitive, so "Email" is custom; cloneWith keeps a custom
        // scope custom.
        assertFalse(scope("email").isCustom)
        assertTrue(scope("Email").isCustom)
        assertTrue(scope("loan").cloneWith(listOf()).isCustom)
    }
}
