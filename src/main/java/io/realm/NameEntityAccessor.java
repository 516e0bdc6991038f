package io.realm;

/**
 * Getter and setter for each name field, plus the type and verified flag, are declared in mixed
 * order.
 */
public interface NameEntityAccessor {
    public String getFirstName();
    public void setFullName(String str);
    public String getMiddleName();
    public void setMiddleName(String str);
    public String getLastName();
    public void setFirstName(String str);
    public String getFullName();
    public void setLastName(String str);
    public String getType();
    public void setType(String str);
    public boolean isVerified();
    public void setVerified(boolean z);
}
