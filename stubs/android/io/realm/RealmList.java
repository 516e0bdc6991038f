// Stand-in for the io.realm runtime (Realm Java's RealmList): a plain list while unmanaged; once managed,
// a view of the row keys of one LIST cell (OsList), each read back through the class's mediator.
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.RealmObjectProxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final OsList osList;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanaged = new ArrayList<>();
        this.clazz = null;
        this.osList = null;
        this.realm = null;
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.unmanaged = null;
        this.clazz = clazz;
        this.osList = osList;
        this.realm = realm;
    }

    public boolean isManaged() {
        return osList != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        if (!isManaged()) return unmanaged.get(index);
        realm.checkIfValid();
        return (E) realm.get((Class<? extends RealmModel>) clazz, osList.getRowKey(index), false, Collections.<String>emptyList());
    }

    @Override
    public int size() {
        if (!isManaged()) return unmanaged.size();
        realm.checkIfValid();
        return (int) osList.size();
    }

    @Override
    public void add(int index, E element) {
        if (!isManaged()) {
            unmanaged.add(index, element);
        } else {
            // An element already in this realm is inserted even outside a write transaction, and
            // remove below never checks for one; Realm throws IllegalStateException for any change
            // to a managed list outside a transaction.
            osList.insertRow(index, rowKeyOf(element));
        }
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        if (!isManaged()) return unmanaged.set(index, element);
        E old = get(index);
        osList.setRow(index, rowKeyOf(element));
        return old;
    }

    @Override
    public E remove(int index) {
        if (!isManaged()) return unmanaged.remove(index);
        E old = get(index);
        osList.delete(index);
        modCount++;
        return old;
    }

    /** The row of an element of this realm; an unmanaged element is copied in first. */
    private long rowKeyOf(E element) {
        realm.checkIfValid();
        RealmModel model = (RealmModel) element;
        if (!(model instanceof RealmObjectProxy) || ((RealmObjectProxy) model).realmGet$proxyState().getRealm$realm() == null
                || !((RealmObjectProxy) model).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            model = ((Realm) realm).copyToRealm(model);
        }
        return ((RealmObjectProxy) model).realmGet$proxyState().getRow$realm().getObjectKey();
    }
}
