/*
 * Stores VerifiedValue objects in a Realm table named "SingleProfileEntity" with three columns:
 * value, type and verified. Two JSON entry points parse input into an unmanaged VerifiedValue
 * through read and hand it to copyToRealm. copyOrUpdate writes the row through OsObjectBuilder.
 * newProxy then wraps that row by filling the thread's object context, which
 * realm$injectObjectContext reads to set columnInfo and proxyState. The insert and insertOrUpdate
 * variants all go through copyOrUpdate and record row keys in the caller's cache.
 * createDetachedCopy copies the three fields back into a plain VerifiedValue.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import one.credify.storage.entity.VerifiedValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of a VerifiedValue (table "SingleProfileEntity"). Getters and setters read and write
 * the row; an unmanaged VerifiedValue is read through its own accessors, which this class overrides.
 */
public class SingleProfileEntityRealmProxy extends VerifiedValue implements RealmObjectProxy {
    public static int initTrigger;
    /**
     * Built once when the class loads and returned by every getExpectedObjectSchemaInfo call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column keys for this realm's table, filled by realm$injectObjectContext; every getter and
     * setter takes its column index from here.
     */
    private SingleProfileEntityColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the accept-default flag and the construction state. It is null
     * until realm$injectObjectContext runs.
     */
    private ProxyState<VerifiedValue> proxyState;

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SingleProfileEntity", false, 3, 0);
        // None of the three properties is a primary key or indexed, and each is required. The 3
        // passed to the builder matches these three calls.
        builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    SingleProfileEntityRealmProxy() {
        // The body reads proxyState, so realm$injectObjectContext must already have set it. After
        // this call, setters write straight to the row.
        this.proxyState.setConstructionFinished();
    }

    public static VerifiedValue createOrUpdateUsingJsonObject(Realm realm, JSONObject json) throws JSONException {
        try {
            // The JSON object is turned back into text and re-read with the streaming reader, so
            // both entry points share read. An IOException is rethrown as a JSONException that
            // keeps only its message.
            return realm.copyToRealm(read(new JsonReader(new StringReader(json.toString()))));
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static VerifiedValue createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return realm.copyToRealm(read(reader));
    }

    /** An unmanaged object from one JSON object; unknown names are skipped. */
    private static VerifiedValue read(JsonReader reader) throws IOException {
        VerifiedValue obj = new VerifiedValue();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The null check comes before the name match, so a null under any name throws, even an
            // unknown one. For example, {"extra": null} fails instead of being skipped.
            if (reader.peek() == JsonToken.NULL) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
            } else if (name.equals("value")) {
                obj.setValue(reader.nextString());
            } else if (name.equals("type")) {
                obj.setType(reader.nextString());
            } else if (name.equals("verified")) {
                obj.setVerified(reader.nextBoolean());
            } else {
                // skipValue also consumes a whole nested object or array under an unknown name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /** Always a new row (no primary key); an object of this realm's path is returned as is. */
    public static VerifiedValue copyOrUpdate(Realm realm, SingleProfileEntityColumnInfo columnInfo, VerifiedValue object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only unfrozen proxies are checked here. A frozen object falls through and is copied into
        // a new row.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // The cache is keyed by the source object, so an object met twice in one copy pass maps to
        // a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VerifiedValue) cachedRealmObject;
        }
        // The builder collects the three values, and createNewObject inserts them as one row.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(VerifiedValue.class), flags);
        builder.addString(columnInfo.valueIndex, object.getValue());
        builder.addString(columnInfo.typeIndex, object.getType());
        builder.addBoolean(columnInfo.verifiedIndex, object.getVerified());
        SingleProfileEntityRealmProxy realmObjectCopy = newProxy(realm, builder.createNewObject());
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    private static SingleProfileEntityRealmProxy newProxy(Realm realm, UncheckedRow row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context passes acceptDefaultValue as false, so setters called while the proxy is
            // being built write nothing.
            objectContext.set(realm, row, realm.getSchema().getColumnInfo(VerifiedValue.class), false, Collections.<String>emptyList());
            return new SingleProfileEntityRealmProxy();
        } finally {
            // Cleared in finally, even if construction throws, so a later proxy built on this
            // thread cannot pick up this row.
            objectContext.clear();
        }
    }

    public static long insert(Realm realm, VerifiedValue object, Map<RealmModel, Long> cache) {
        // Each call passes copyOrUpdate a fresh map and no flags. Duplicates within a batch are
        // therefore caught only by the Long cache. If the object already belongs to this realm,
        // its existing row key is returned.
        VerifiedValue managed = copyOrUpdate(realm, (SingleProfileEntityColumnInfo) realm.getSchema().getColumnInfo(VerifiedValue.class), object, false, new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
        long rowKey = ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey();
        cache.put(object, rowKey);
        return rowKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            VerifiedValue object = (VerifiedValue) objects.next();
            // An object seen earlier in the iterator, or already in the cache, is not inserted
            // again.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache);
            }
        }
    }

    /** Without a primary key there is nothing to update: the same as insert. */
    public static long insertOrUpdate(Realm realm, VerifiedValue object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        insert(realm, objects, cache);
    }

    public static VerifiedValue createDetachedCopy(VerifiedValue realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Objects deeper than maxDepth become null. With maxDepth 0, only the object at depth 0 is
        // copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        VerifiedValue unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new VerifiedValue();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (VerifiedValue) cachedObject.object;
        } else {
            unmanagedObject = (VerifiedValue) cachedObject.object;
            // The object is now reached at a shallower depth than before, for example depth 1
            // after depth 2. minDepth drops to 1 and the fields are copied again.
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.setValue(realmObject.getValue());
        unmanagedObject.setType(realmObject.getType());
        unmanagedObject.setVerified(realmObject.getVerified());
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call sets up the state; later calls keep it.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (SingleProfileEntityColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<VerifiedValue>(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String getValue() {
        // The realm is checked before each read.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.valueIndex);
    }

    @Override
    public void setValue(String value) {
        setString(this.columnInfo.valueIndex, value);
    }

    @Override
    public String getType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.typeIndex);
    }

    @Override
    public void setType(String value) {
        setString(this.columnInfo.typeIndex, value);
    }

    @Override
    public boolean getVerified() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.verifiedIndex);
    }

    @Override
    public void setVerified(boolean value) {
        // Once construction is finished, the value goes to the row. During construction it is
        // written, and marked as a default, only when defaults are accepted; otherwise it is
        // dropped.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.verifiedIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.verifiedIndex, row.getObjectKey(), value, true);
        }
    }

    /** Same rules as the other proxies: during construction only accepted defaults are written. */
    private void setString(long columnKey, String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setString(columnKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setString(columnKey, row.getObjectKey(), value, true);
        }
    }
}
