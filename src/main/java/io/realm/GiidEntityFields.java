package io.realm;

/**
 * Accessors for the fields of the GIIDEntity model.
 */
public interface GiidEntityFields {

    String getValue();

    void setGiidType(String value);

    String getCountry();

    void setCountry(String value);

    String getIssueDate();

    void setExpirationDate(String value);

    String getGiidType();

    void setIssueDate(String value);

    String getExpirationDate();

    void setValue(String value);

    /**
     * verified is the only non-String field; as a primitive boolean it can never be null.
     */
    boolean isVerified();

    void setVerified(boolean value);
}
