// Stand-in for the io.realm runtime (Realm Java's ImportFlag): the flags are taken and ignored.
package io.realm;

public enum ImportFlag {
}
