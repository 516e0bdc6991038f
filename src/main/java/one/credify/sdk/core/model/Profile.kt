/*
 * Holds a user's profile and produces updated copies or in-place updates of its phone and email
 * lists. A phone is identified by its number plus country code, and an email by its address
 * string. The setters rewrite this profile's own mutable lists while holding a lock on that list,
 * and the clone overloads build new profiles instead. mergeWithOldProfile fills each null field or
 * empty list from an older profile.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Profile(
    val name: Name?,
    val localName: Name?,
    val phones: MutableList<Phone>,
    val emails: MutableList<Email>,
    val dob: DOB?,
    val address: Location?,
    val nationality: Nationality?,
    val giid: GIID?
) : Serializable {

    /**
     * The first list entry acts as the primary phone; this is null when the list is empty.
     */
    val phone: Phone?
        get() = phones.firstOrNull()
    val email: Email?
        get() = emails.firstOrNull()

    /**
     * Returns true only if an entry with the same number and country code exists and is verified;
     * otherwise it returns false.
     */
    fun getPhoneNumberVerified(phone: Phone): Boolean {
        val foundPhone = phones.firstOrNull {
            it.phoneNumber == phone.phoneNumber && it.countryCode == phone.countryCode
        }
        return foundPhone?.verified ?: false
    }

    /**
     * Removes every entry matching oldPhone, then appends selectPhone.clone(true), built from
     * newPhone or from oldPhone when newPhone is null, so the result sits at the end of the list.
     */
    fun setPhoneNumberVerified(oldPhone: Phone, newPhone: Phone?) {
        val selectPhone = newPhone ?: oldPhone
        // filter returns a new list, so the clear() below does not empty it.
        val filteredPhoneList = this.phones.filter {
            it.phoneNumber != oldPhone.phoneNumber || it.countryCode != oldPhone.countryCode
        }
        synchronized(phones) {
            this.phones.clear()
            this.phones.addAll(filteredPhoneList)
            this.phones.add(selectPhone.clone(true))
        }
    }

    fun setEmailVerified(oldEmail: String, newEmail: String?) {
        // An empty newEmail counts as absent, e.g. ("a@x", "") keeps "a@x".
        val selectEmail = if (newEmail.isNullOrEmpty().not()) newEmail!! else oldEmail
        val filteredEmailList = this.emails.filter {
            it.email != oldEmail
        }
        synchronized(emails) {
            this.emails.clear()
            this.emails.addAll(filteredEmailList)
            this.emails.add(Email(selectEmail, true))
        }
    }

    /**
     * Clone the profile to a new profile with the new phone country code and number
     */
    fun clone(countryCode: String, phoneNumber: String, verified: Boolean): Profile {
        // filter returns a read-only List, so it is wrapped in an ArrayList to suit the
        // MutableList parameter; the emails list stays shared with this profile.
        val list = ArrayList(this.phones.filter {
            !(it.countryCode == countryCode && it.phoneNumber == phoneNumber)
        })
        list.add(Phone(phoneNumber, countryCode, verified))
        return Profile(
            this.name,
            this.localName,
            list,
            this.emails,
            this.dob,
            this.address,
            this.nationality,
            this.giid
        )
    }

    fun clone(email: String, verified: Boolean): Profile {
        // Same replace-then-append as the phone clone; the phones list stays shared with this
        // profile.
        val list = ArrayList(this.emails.filter {
            it.email != email
        })
        list.add(Email(email, verified))
        return Profile(
            this.name,
            this.localName,
            this.phones,
            list,
            this.dob,
            this.address,
            this.nationality,
            this.giid
        )
    }

    /**
     * merge the current profile with the old profile, filling missing fields from it
     */
    fun mergeWithOldProfile(model: Profile?): Profile {
        // Returns this same instance rather than a copy.
        if (model == null) return this

        val mergedName = name ?: model.name
        val mergedLocalName = localName ?: model.localName
        // An empty list counts as missing; ifEmpty returns either list as is, without copying it.
        val mergedPhones = phones.ifEmpty { model.phones }
        val mergedEmails = emails.ifEmpty { model.emails }
        val mergedDob = dob ?: model.dob
        val mergedAddress = address ?: model.address
        val mergedNationality = nationality ?: model.nationality
        val mergedGiid = giid ?: model.giid

        return Profile(
            mergedName,
            mergedLocalName,
            mergedPhones,
            mergedEmails,
            mergedDob,
            mergedAddress,
            mergedNationality,
            mergedGiid
        )
    }
}
