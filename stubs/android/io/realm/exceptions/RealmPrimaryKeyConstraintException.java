// Stand-in for the io.realm runtime (Realm Java's RealmPrimaryKeyConstraintException): a second row with a used key.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
