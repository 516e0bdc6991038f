/*
 * Declares a getter and setter for each field of an identity record: strings, an obsoleted flag,
 * two nested records (address and giid) and three lists.
 */
package io.realm;

import one.credify.storage.entity.AddressRecord;
import one.credify.storage.entity.GiidRecord;

public interface IdentityEntityAccessor {
    AddressRecord getAddress();

    String getCategory();

    GiidRecord getGiid();

    String getHash();

    String getId();

    /**
     * The list accessors use raw RealmList, so the compiler does not check element types here.
     */
    RealmList getNames();

    RealmList getPhones();

    RealmList getSingleProfileList();

    String getSecuringStatus();

    String getSource();

    boolean isObsoleted();

    void setAddress(AddressRecord addressRecord);

    void setCategory(String value);

    void setGiid(GiidRecord giidRecord);

    void setHash(String value);

    void setId(String value);

    void setNames(RealmList realmList);

    void setObsoleted(boolean value);

    void setPhones(RealmList realmList);

    void setSecuringStatus(String value);

    void setSingleProfileList(RealmList realmList);

    void setSource(String value);
}
