// Stand-in for the io.realm runtime (Realm Java's RealmFieldType): the column types the project's schemas use.
package io.realm;

public enum RealmFieldType {
    STRING, BOOLEAN, OBJECT, LIST
}
