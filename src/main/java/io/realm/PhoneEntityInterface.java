package io.realm;

/**
 * Field accessors the proxy code reaches by casting; every PhoneRecord passed to it must implement
 * them.
 */
public interface PhoneEntityInterface {
    String getCountryCode();

    String getPhoneNumber();

    boolean getVerified();

    void setCountryCode(String str);

    void setPhoneNumber(String str);

    void setVerified(boolean z);
}
