// Stand-in for the io.realm runtime (Realm Java's RealmObject), in memory.
// No bytecode transformer runs here, so a proxy takes its realm, row and column info from
// BaseRealm.objectContext while this constructor runs (the mediators fill it before "new").
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static <E extends RealmModel> boolean isFrozen(E object) {
        if (object instanceof RealmObjectProxy) {
            BaseRealm realm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            return realm != null && realm.isFrozen();
        }
        return false;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof RealmObjectProxy) {
            ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
            BaseRealm realm = state.getRealm$realm();
            return realm != null && !realm.isClosed() && state.getRow$realm() != null && state.getRow$realm().isValid();
        }
        return object != null;
    }
}
