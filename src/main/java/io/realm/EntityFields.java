package io.realm;

/**
 * Accessors for the fields of the Entity model.
 */
public interface EntityFields {

    String getId();
    void setId(String value);
    String getInvitationCode();
    void setRecoveryCode(String value);
    String getRecoveryCode();
    void setInvitationCode(String value);
    /**
     * A raw RealmList, so this interface does not fix the element type.
     */
    RealmList getIdentities();
    void setIdentities(RealmList value);
}
