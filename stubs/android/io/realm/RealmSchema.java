// Stand-in for the io.realm runtime (Realm Java's RealmSchema): the column infos of a realm's classes.
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {
    private final BaseRealm realm;

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return realm.sharedRealm.getColumnInfo(clazz);
    }
}
