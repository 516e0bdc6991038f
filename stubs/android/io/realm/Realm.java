// Stand-in for the io.realm runtime (Realm Java's Realm), in memory. Objects are copied in and out
// through the project's own mediators and proxies (io.realm.<Module>Mediator, found by name as Realm
// does); the data lives per realm path for the process, so it outlives close().
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Realm extends BaseRealm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private boolean inTransaction;

    private Realm(OsSharedRealm sharedRealm) {
        super(sharedRealm);
    }

    public static synchronized void init(Context context) {
        // Only records the files folder; Realm.init also installs a default configuration, so in
        // this stub getDefaultInstance throws until setDefaultConfiguration is called.
        filesDir = context.getApplicationContext().getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration()` first.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        List<RealmProxyMediator> mediators = new ArrayList<>();
        for (Object module : configuration.getModules()) {
            mediators.add(mediatorOf(module));
        }
        // Builds a new instance on every call, where Realm hands back the thread's cached,
        // reference-counted instance for the same configuration.
        return new Realm(OsSharedRealm.getInstance(configuration.getPath(), mediators));
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        if (!module.getClass().isAnnotationPresent(RealmModule.class)) {
            throw new IllegalArgumentException(module.getClass() + " is not a RealmModule. Add @RealmModule to the class definition.");
        }
        String name = "io.realm." + module.getClass().getSimpleName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not find " + name, e);
        }
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        // One writer at a time per path, as with Realm's write lock.
        synchronized (sharedRealm) {
            inTransaction = true;
            // Nothing is rolled back here, so writes done before an exception stay; Realm cancels
            // the transaction before rethrowing.
            try {
                transaction.execute(this);
            } finally {
                inTransaction = false;
            }
        }
    }

    private void checkIfInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfInTransaction();
        long rowKey = io.realm.internal.OsObject.createRow(getTable(clazz));
        return get(clazz, rowKey, acceptDefaultValue, excludeFields);
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfInTransaction();
        Table table = getTable(clazz);
        long rowKey = io.realm.internal.OsObject.createRowWithPrimaryKey(table, table.getPrimaryKeyColumnKey(), primaryKeyValue);
        return get(clazz, rowKey, acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return copy(object, false, new HashMap<RealmModel, RealmObjectProxy>(), flags);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return copy(object, true, new HashMap<RealmModel, RealmObjectProxy>(), flags);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copy(object, true, cache, flags));
        }
        return managed;
    }

    private <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, ImportFlag... flags) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkIfInTransaction();
        Set<ImportFlag> flagSet = EnumSet.noneOf(ImportFlag.class);
        for (ImportFlag flag : flags) {
            flagSet.add(flag);
        }
        return sharedRealm.getMediator(object.getClass()).copyOrUpdate(this, object, update, cache, flagSet);
    }

    /** An unmanaged copy of a managed object and everything it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!(realmObject instanceof RealmObjectProxy) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return sharedRealm.getMediator(realmObject.getClass()).createDetachedCopy(realmObject, Integer.MAX_VALUE,
                new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }
}
