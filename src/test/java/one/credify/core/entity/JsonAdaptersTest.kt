/*
 * Checks Moshi JSON mapping of request and response types. Each type must resolve to its
 * GeneratedJsonAdapter. Reading a snake_case document must fill the camelCase properties, and
 * writing the value back must give the same text. A second test checks that a missing required
 * field, or one given as an explicit null, raises JsonDataException, both in these adapters and in
 * nested types handled by KotlinJsonAdapterFactory.
 */
package one.credify.core.entity

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonAdaptersTest {
    /**
     * Only KotlinJsonAdapterFactory is added. The check in roundTrip asserts which adapter each
     * tested type actually receives.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /** Reads the JSON with the type's hand-written adapter (GeneratedJsonAdapter) and writes it back unchanged. */
    private fun <T> roundTrip(type: Class<T>, json: String): T {
        val adapter = moshi.adapter(type)
        // The adapter's toString names it, so the check fails if any other adapter is picked. That
        // same toString is the failure message, so the report shows which adapter was found.
        assertTrue(adapter.toString(), adapter.toString().startsWith("GeneratedJsonAdapter(${type.simpleName})"))
        val value = adapter.fromJson(json)!!
        // Comparing the exact strings also fixes key order and omitted fields: each input has to
        // list its keys in the order the adapter writes them.
        assertEquals(json, adapter.toJson(value))
        return value
    }

    @Test
    fun handWrittenAdaptersReadAndWriteSnakeCase() {
        val tx = roundTrip(BroadcastTxRequest::class.java, """{"tx":"0xab","chain_type":"ETHEREUM","network":"test"}""")
        assertEquals("0xab" to "test", tx.tx to tx.network)

        // The profile holds only a name and one phone. For the output to match, the profile fields
        // left out of the input must stay unset and must not be written back.
        val create = roundTrip(
            CreateAccountWithPasswordViaIDPassRequest::class.java,
            """{"profile":{"name":{"first_name":"Ann","last_name":"Lee"},"phones":[{"phone_number":"901","country_code":"+84","verified":false}]},""" +
                """"password":"pw","encryption_public_key":"ek","encryption_secret":"es","signing_public_key":"sk","signing_secret":"ss"}"""
        )
        assertEquals("Lee", create.profile.name!!.lastName)
        assertEquals("+84", create.profile.phones!![0].countryCode)
        assertEquals("ss", create.signingSecret)

        assertEquals("e1", roundTrip(CreateAccountWithPasswordViaIDPassResponseData::class.java, """{"id":"e1"}""").id)

        val name = roundTrip(NameEntity::class.java, """{"first_name":"Ann","last_name":"Lee","middle_name":"M","name":"Ann Lee","verified":true}""")
        assertEquals(NameEntity("Ann", "Lee", "M", "Ann Lee", true), name)
        // An unknown key with an array value is skipped. When verified is absent, it reads as
        // false.
        assertFalse(moshi.adapter(NameEntity::class.java).fromJson("""{"first_name":"A","last_name":"B","x":[1]}""")!!.verified)

        assertEquals("Lee", roundTrip(NameRequest::class.java, """{"first_name":"Ann","last_name":"Lee","middle_name":"M","name":"N"}""").lastName)

        val provider = roundTrip(
            ReferralProviderEntity::class.java,
            """{"id":"p1","name":"Bank","description":"d","app_url":"a","logo_url":"l","scopes":["phone","email"],"oidc_setup_url":"o","user_existence_api":"u"}"""
        )
        assertEquals(listOf("phone", "email"), provider.scopes)
        assertEquals("u", provider.userExistenceApi)

        val referral = roundTrip(
            StartReferralRequest::class.java,
            """{"credify_id":"c","organization_id":"o","phone_number":"901","country_code":"+84","offer_code":"OC","client_id":"cl","local_id":"l"}"""
        )
        assertEquals("OC" to "l", referral.offerCode to referral.localId)
    }

    @Test
    fun missingOrNullRequiredFieldFails() {
        assertThrows(JsonDataException::class.java) {
            // Only first_name is given, so reading must fail rather than produce an object with
            // the other fields missing.
            moshi.adapter(NameEntity::class.java).fromJson("""{"first_name":"Ann"}""")
        }
        assertThrows(JsonDataException::class.java) {
            // oidc_setup_url is given as an explicit null and several keys are absent. Reading
            // must fail.
            moshi.adapter(ReferralProviderEntity::class.java)
                .fromJson("""{"id":"p1","name":"Bank","oidc_setup_url":null,"user_existence_api":"u"}""")
        }
        // a nested DTO without a hand-written adapter (here PhoneNumberRequest) goes through KotlinJsonAdapterFactory, with the same rule
        assertThrows(JsonDataException::class.java) {
            // The single phone lacks country_code, and the failure must surface through the outer
            // request's adapter.
            moshi.adapter(CreateAccountWithPasswordViaIDPassRequest::class.java)
                .fromJson("""{"profile":{"phones":[{"phone_number":"901"}]},"password":"p","encryption_public_key":"a","encryption_secret":"b","signing_public_key":"c","signing_secret":"d"}""")
        }
    }
}
