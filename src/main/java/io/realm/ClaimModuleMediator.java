/*
 * Maps Realm's schema and object operations for a single model class, ClaimRecord, onto the static
 * methods and constructor of ClaimEntityRealmProxy. Each overridden method first works out the
 * model class, compares it with ClaimRecord and then either delegates to the proxy or throws the
 * base mediator's missing-proxy exception. Schema setup, object creation, copying, insertion and
 * JSON import all pass through this class. The only shared state is the immutable class set and
 * the Realm's per-thread object context.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import one.credify.storage.claim.ClaimRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator of ClaimModule (Realm finds it by the module's name): routes every operation on its one
 * model class, ClaimRecord (table "ClaimEntity", primary key claimName), to the proxy ClaimEntityRealmProxy.
 */
@RealmModule
class ClaimModuleMediator extends RealmProxyMediator {

    /**
     * An immutable one-element set, built once and returned as-is by getModelClasses, so callers
     * can't add classes to the module.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES =
            Collections.<Class<? extends RealmModel>>singleton(ClaimRecord.class);

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized for exactly one entry, since ClaimRecord is the only class whose expected schema
        // is reported.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(1);
        infoMap.put(ClaimRecord.class, ClaimEntityRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);
        if (clazz.equals(ClaimRecord.class)) {
            int initTrigger = ClaimEntityRealmProxy.initTrigger;
            return new ClaimEntityColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(ClaimRecord.class)) {
            // The table name differs from the Java class name, so schema lookups must use
            // "ClaimEntity" rather than the class's simple name.
            return "ClaimEntity";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public RealmModel newInstance(Class<? extends RealmModel> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The proxy constructor takes no arguments and gets its realm, row and column info from
        // this per-thread context. The context must be filled before construction, and the finally
        // block clears it even when the class check throws, so no later object on this thread
        // picks up a stale row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(ClaimRecord.class)) {
                return clazz.cast(new ClaimEntityRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of the proxy subclass, so its superclass gives
        // ClaimRecord. An unmanaged ClaimRecord already reports its own class. For example, a
        // ClaimEntityRealmProxy passed in resolves to ClaimRecord here.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());
        if (clazz.equals(ClaimRecord.class)) {
            // The column info is read from the realm's schema and cast to the proxy's own
            // column-info type, which createColumnInfo produced for this class.
            return clazz.cast(ClaimEntityRealmProxy.copyOrUpdate(realm, (ClaimEntityColumnInfo) realm.getSchema().getColumnInfo(ClaimRecord.class), (ClaimRecord) obj, update, cache, flags));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        if (clazz.equals(ClaimRecord.class)) {
            ClaimEntityRealmProxy.insert(realm, (ClaimRecord) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // An empty collection writes nothing and allocates no cache.
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            Map<RealmModel, Long> cache = new HashMap<>(objects.size());
            // Only the first element goes through the single-object path and its class check. The
            // remaining elements are handed to the proxy's bulk insert through the same iterator
            // and the same cache, which is sized to the whole collection.
            insert(realm, object, cache);
            ClaimEntityRealmProxy.insert(realm, iterator, cache);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());
        if (clazz.equals(ClaimRecord.class)) {
            ClaimEntityRealmProxy.insertOrUpdate(realm, (ClaimRecord) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Same split as the bulk insert above: the first element is checked and written here, and
        // the rest go to the proxy with the shared cache.
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            Map<RealmModel, Long> cache = new HashMap<>(objects.size());
            insertOrUpdate(realm, object, cache);
            ClaimEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);
        if (clazz.equals(ClaimRecord.class)) {
            // The update flag is passed through, and the proxy decides whether a matching primary
            // key updates an existing row or creates a new one.
            return clazz.cast(ClaimEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);
        if (clazz.equals(ClaimRecord.class)) {
            return clazz.cast(ClaimEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The superclass is taken unconditionally, so realmObject must be a managed proxy
        // instance. An unmanaged ClaimRecord would not match ClaimRecord here and would fall
        // through to the exception.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        if (clazz.equals(ClaimRecord.class)) {
            // The copy starts at depth 0 and goes down to maxDepth, sharing the cache across
            // nested objects.
            return clazz.cast(ClaimEntityRealmProxy.createDetachedCopy((ClaimRecord) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        if (clazz.equals(ClaimRecord.class)) {
            // ClaimRecord is a top-level table, so updateEmbeddedObject below can never succeed
            // for it.
            return false;
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSrc, E realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        if (clazz.equals(ClaimRecord.class)) {
            // Any ClaimRecord reaching this method throws the not-embedded exception instead of
            // being updated.
            throw getNotEmbeddedClassException("one.credify.storage.claim.model.ClaimEntity");
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }
}
