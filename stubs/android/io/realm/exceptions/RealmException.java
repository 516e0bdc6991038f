// Stand-in for the io.realm runtime (Realm Java's RealmException).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
