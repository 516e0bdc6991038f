// Stand-in for the io.realm runtime (Realm Java's RealmModel): marker interface of the stored model classes.
package io.realm;

public interface RealmModel {
}
