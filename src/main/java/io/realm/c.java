package io.realm;

/** Accessors of the claim record fields. */
public interface c {
    // claimName
    public String a();
    /**
     * Setters pair oddly with getters: c(String) writes what a() reads.
     */
    public void  c(String value);
    // claimValue
    public String b();
    public void  b(String value);
    // claimValueType
    public String c();
    public void  a(String value);
    // scopeName
    public String d();
    public void  d(String value);
}
