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
     * The list getters and setters use raw RealmList, so element types are not checked at compile
     * time.
     */
    RealmList getNames();

    RealmList getPhones();

    RealmList getSingleProfileList();

    String getSecuringStatus();

    String getSource();

    /**
     * The getter is isObsoleted but the setter is setObsoleted, not setIsObsoleted.
     */
    boolean isObsoleted();

    void setAddress(AddressRecord addressRecord);

    void setCategory(String str);

    void setGiid(GiidRecord giidRecord);

    void setHash(String str);

    void setId(String str);

    void setNames(RealmList realmList);

    void setObsoleted(boolean z);

    void setPhones(RealmList realmList);

    void setSecuringStatus(String str);

    void setSingleProfileList(RealmList realmList);

    void setSource(String str);
}
