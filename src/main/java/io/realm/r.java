package io.realm;

// Field accessors of a NameEntity object.
public interface r {
    // first name
    public String f();
    public void c(String value);
    // middle name
    public String d();
    public void d(String value);
    // last name
    public String c();
    public void e(String value);
    // full name
    public String e();
    public void f(String value);
    // type
    public String b();
    public void b(String value);
    // verified flag
    public boolean a();
    public void a(boolean value);
}
