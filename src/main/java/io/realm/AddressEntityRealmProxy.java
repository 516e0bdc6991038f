/*
 * Maps the AddressRecord model onto a Realm table named "AddressEntity". The static block fixes
 * the table's schema. Static helpers turn JSON input or unmanaged records into rows, and the
 * instance side serves a managed record whose getters and setters read and write its row directly.
 * Data comes in through createOrUpdateUsingJsonObject, createUsingJsonStream, copyOrUpdate and the
 * insert family, and goes back out through createDetachedCopy, which copies row values into a
 * plain AddressRecord. Each instance takes its columnInfo and proxyState from the thread-local
 * BaseRealm.objectContext in realm$injectObjectContext, so that context must be set before a proxy
 * is built and cleared right after, as copyOrUpdate does.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import one.credify.storage.entity.AddressRecord;

public class AddressEntityRealmProxy extends AddressRecord implements RealmObjectProxy, AddressEntityAccessor {
    public static int initTrigger;
    /**
     * Built once in the static block and handed out unchanged by getExpectedObjectSchemaInfo; the
     * 6 passed to the builder matches the six properties added there.
     */
    private static final OsObjectSchemaInfo schemaInfo;

    /**
     * Column keys for this proxy's table, taken from the object context; every getter and setter
     * addresses the row through these keys.
     */
    private AddressEntityColumnInfo columnInfo;
    /**
     * Binds the proxy to its Realm and Row and carries the construction flag, the default-value
     * flag and the excluded fields that the setters consult.
     */
    private ProxyState proxyState;

    // Schema of the "AddressEntity" table: five required strings and a required boolean.
    static {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AddressEntity", false, 6, 0);
        // Column names are snake_case here, while the JSON keys and accessors use camelCase. No
        // property is marked as a primary key, so copyOrUpdate and insertOrUpdate never look up an
        // existing row and always create one.
        builder.addPersistedProperty("postal_code", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("country", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("province", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("city", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("address_line", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        schemaInfo = builder.build();
    }

    /**
     * proxyState must already be assigned when this line runs; realm$injectObjectContext is what
     * assigns it, from the context that copyOrUpdate fills just before calling this constructor.
     * Once construction is marked finished, setters stop taking their under-construction branch.
     */
    AddressEntityRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns the same schema instance on every call; nothing here rebuilds or changes it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Keys missing from obj leave the new row's columns untouched.
     */
    public static AddressRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject obj) throws JSONException {
        // An empty exclusion list means no field is held back from the new object.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The row is created before any JSON is read, and each value is then written through the
        // proxy's setters straight into that managed row.
        AddressRecord entity = realm.createObjectInternal(AddressRecord.class, true, excludeFields);
        // A JSON null is passed on to setPostalCode(null), which on a managed proxy throws
        // IllegalArgumentException because the setters reject null for every string column.
        if (obj.has("postalCode")) {
            if (obj.isNull("postalCode")) {
                entity.setPostalCode(null);
            } else {
                entity.setPostalCode(obj.getString("postalCode"));
            }
        }
        if (obj.has("country")) {
            if (obj.isNull("country")) {
                entity.setCountry(null);
            } else {
                entity.setCountry(obj.getString("country"));
            }
        }
        if (obj.has("province")) {
            if (obj.isNull("province")) {
                entity.setProvince(null);
            } else {
                entity.setProvince(obj.getString("province"));
            }
        }
        if (obj.has("city")) {
            if (obj.isNull("city")) {
                entity.setCity(null);
            } else {
                entity.setCity(obj.getString("city"));
            }
        }
        if (obj.has("addressLine")) {
            if (obj.isNull("addressLine")) {
                entity.setAddressLine(null);
            } else {
                entity.setAddressLine(obj.getString("addressLine"));
            }
        }
        // The boolean is checked here instead of in a setter, since setVerified takes a primitive
        // and cannot receive null. JSONObject.getBoolean also accepts the strings "true" and
        // "false" in any case, so {"verified":"TRUE"} stores true.
        if (obj.has("verified")) {
            if (obj.isNull("verified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            } else {
                entity.setVerified(obj.getBoolean("verified"));
            }
        }
        return entity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static AddressRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are collected on an unmanaged object and persisted only at the end, so a stream
        // that fails partway leaves nothing in the Realm.
        AddressRecord obj = new AddressRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("postalCode")) {
                // Peeking first is needed because nextString on a NULL token throws; skipValue
                // consumes the null so the reader moves past it before the field is set to null.
                if (reader.peek() != JsonToken.NULL) {
                    obj.setPostalCode(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setPostalCode(null);
                }
            } else if (name.equals("country")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setCountry(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setCountry(null);
                }
            } else if (name.equals("province")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setProvince(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setProvince(null);
                }
            } else if (name.equals("city")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setCity(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setCity(null);
                }
            } else if (name.equals("addressLine")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setAddressLine(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setAddressLine(null);
                }
            } else if (name.equals("verified")) {
                // nextBoolean takes only a boolean literal token, so a quoted "true" in the stream
                // fails here, unlike the JSONObject path.
                if (reader.peek() != JsonToken.NULL) {
                    obj.setVerified(reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
                }
            } else {
                // Unknown names are skipped together with their whole value, including nested
                // objects or arrays, so extra keys are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm persists the filled unmanaged object and returns the managed copy, which is
        // what the caller gets.
        return realm.copyToRealm(obj);
    }

    public static AddressRecord copyOrUpdate(Realm realm, AddressEntityColumnInfo columnInfo, AddressRecord object, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> exc) {
        // A live proxy already stored in this Realm file is returned as it is, with nothing
        // written. Frozen objects skip this check and are copied into a new row.
        if (((object instanceof RealmObjectProxy)) && (!RealmObject.isFrozen(object))) {
            RealmObjectProxy proxy = ((RealmObjectProxy)object);
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                // The thread check comes before the path check, so a live object from another
                // thread is rejected even when it belongs to the same file.
                if (proxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext localRealm = BaseRealm.objectContext.get();
        // The map records originals already copied during this operation, so an object reached
        // twice maps to one new row and one proxy.
        Object obj = map.get(object);
        if (obj != null) {
            return ((AddressRecord)obj);
        } else {
            obj = map.get(object);
            AddressRecord copy;
            if (obj != null) {
                copy = (AddressRecord)obj;
            } else {
                AddressEntityRealmProxy newProxy;
                Table table = realm.getTable(AddressRecord.class);
                // The builder gathers all six values and writes them as one new object when
                // createNewObject runs; the import flags are passed through to it.
                OsObjectBuilder builder = new OsObjectBuilder(table, exc);
                builder.addString(columnInfo.postalCode, object.getPostalCode());
                builder.addString(columnInfo.country, object.getCountry());
                builder.addString(columnInfo.province, object.getProvince());
                builder.addString(columnInfo.city, object.getCity());
                builder.addString(columnInfo.addressLine, object.getAddressLine());
                builder.addBoolean(columnInfo.verified, object.isVerified());
                UncheckedRow row = builder.createNewObject();
                localRealm = BaseRealm.objectContext.get();
                // Loads the thread-local context so the constructor's realm$injectObjectContext
                // binds the new proxy to this row. With acceptDefaultValue false, any setter that
                // runs while the proxy is still under construction returns early, so the builder's
                // values are not overwritten.
                localRealm.set(realm, row, realm.getSchema().getColumnInfo(AddressRecord.class), false, Collections.<String>emptyList());
                newProxy = new AddressEntityRealmProxy();
                // Clearing right after construction keeps a later proxy from picking up this row
                // by mistake.
                localRealm.clear();
                // The new proxy is recorded against the original so later lookups in the same copy
                // reuse it.
                map.put(object, ((RealmObjectProxy)newProxy));
                copy = newProxy;
            }
            return copy;
        }
    }

    /**
     * Unlike the Iterator insert, this does not consult cacheIndex before creating a row. Calling it twice
     * with the same unmanaged object creates two rows.
     */
    public static long insert(Realm realm, AddressRecord object, Map<RealmModel, Long> cacheIndex) {
        // A live object already stored in this file gives back its existing object key with no
        // write and no cacheIndex entry.
        if (((object instanceof RealmObjectProxy)) && (!RealmObject.isFrozen(object))) {
            RealmObjectProxy proxy = ((RealmObjectProxy)object);
            if (((proxy.realmGet$proxyState().getRealm$realm() != null)) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AddressRecord.class);
        long nativePtr = table.getNativePtr();
        AddressEntityColumnInfo columnInfo = (AddressEntityColumnInfo) realm.getSchema().getColumnInfo(AddressRecord.class);
        // A fresh row is created on every call that gets past the check above; the key is placed
        // in cacheIndex before the columns are filled.
        long objectKey = OsObject.createRow(table);
        (cacheIndex).put(object, Long.valueOf(objectKey));
        // Null strings are skipped, which leaves that column at whatever value createRow gave it,
        // rather than writing null.
        Object realmGet$value = object.getPostalCode();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).postalCode, objectKey, (java.lang.String)realmGet$value, false);
        }
        realmGet$value = object.getCountry();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).country, objectKey, (java.lang.String)realmGet$value, false);
        }
        realmGet$value = object.getProvince();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).province, objectKey, (java.lang.String)realmGet$value, false);
        }
        realmGet$value = object.getCity();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).city, objectKey, (java.lang.String)realmGet$value, false);
        }
        realmGet$value = object.getAddressLine();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).addressLine, objectKey, (java.lang.String)realmGet$value, false);
        }
        // The boolean is always written, because a primitive has no null case to skip.
        Table.nativeSetBoolean(nativePtr, (columnInfo).verified, objectKey, object.isVerified(), false);
        return objectKey;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cacheIndex) {
        // Table, native pointer and column info are looked up once for the whole batch rather than
        // once per object.
        Table table = realm.getTable(AddressRecord.class);
        long nativePtr = table.getNativePtr();
        AddressEntityColumnInfo columnInfo = (AddressEntityColumnInfo)realm.getSchema().getColumnInfo(AddressRecord.class);
        while (objects.hasNext()) {
            AddressRecord object = (AddressRecord)objects.next();
            // An object already in cacheIndex, whether from earlier in this iterator or from a
            // prior call sharing the map, is skipped, so repeats yield one row.
            if (!(cacheIndex).containsKey(object)) {
                if (((object instanceof RealmObjectProxy)) && (!RealmObject.isFrozen(object))) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (((proxy.realmGet$proxyState().getRealm$realm() != null)) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
                        (cacheIndex).put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                long objectKey = OsObject.createRow(table);
                (cacheIndex).put(object, Long.valueOf(objectKey));
                Object realmGet$value = object.getPostalCode();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).postalCode, objectKey, (java.lang.String)realmGet$value, false);
                }
                realmGet$value = object.getCountry();
                if  (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).country, objectKey, (java.lang.String)realmGet$value, false);
                }
                realmGet$value = object.getProvince();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).province, objectKey, (java.lang.String)realmGet$value, false);
                }
                realmGet$value = object.getCity();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).city, objectKey, (java.lang.String)realmGet$value, false);
                }
                realmGet$value = object.getAddressLine();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).addressLine, objectKey, (java.lang.String)realmGet$value, false);
                }
                Table.nativeSetBoolean(nativePtr, (columnInfo).verified, objectKey, object.isVerified(), false);
            }
        }
    }

    public static long insertOrUpdate(Realm realm, AddressRecord object, Map<RealmModel, Long> cacheIndex) {
        if (((object instanceof RealmObjectProxy)) && (!RealmObject.isFrozen(object))) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AddressRecord.class);
        long nativePtr = table.getNativePtr();
        AddressEntityColumnInfo columnInfo = (AddressEntityColumnInfo)realm.getSchema().getColumnInfo(AddressRecord.class);
        // As in insert, a new row is always created; the only difference here is how null strings
        // are handled.
        long objectKey = OsObject.createRow(table);
        (cacheIndex).put(object, Long.valueOf(objectKey));
        Object realmGet$value = object.getPostalCode();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).postalCode, objectKey, (java.lang.String)realmGet$value, false);
        } else {
            // A null string is written to the column explicitly with nativeSetNull instead of
            // being skipped as insert does.
            Table.nativeSetNull(nativePtr, (columnInfo).postalCode, objectKey, false);
        }
        realmGet$value = object.getCountry();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).country, objectKey, (java.lang.String)realmGet$value, false);
        } else {
            Table.nativeSetNull(nativePtr, (columnInfo).country, objectKey, false);
        }
        realmGet$value = object.getProvince();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).province, objectKey, (java.lang.String)realmGet$value, false);
        } else {
            Table.nativeSetNull(nativePtr, (columnInfo).province, objectKey, false);
        }
        realmGet$value = object.getCity();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).city, objectKey, (java.lang.String)realmGet$value, false);
        } else {
            Table.nativeSetNull(nativePtr, (columnInfo).city, objectKey, false);
        }
        realmGet$value = object.getAddressLine();
        if (realmGet$value != null) {
            Table.nativeSetString(nativePtr, (columnInfo).addressLine, objectKey, (java.lang.String)realmGet$value, false);
        } else {
            Table.nativeSetNull(nativePtr, (columnInfo).addressLine, objectKey, false);
        }
        Table.nativeSetBoolean(nativePtr, (columnInfo).verified, objectKey, object.isVerified(), false);
        return objectKey;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cacheIndex) {
        Table table = realm.getTable(AddressRecord.class);
        long nativePtr = table.getNativePtr();
        AddressEntityColumnInfo columnInfo = ((AddressEntityColumnInfo)realm.getSchema().getColumnInfo(AddressRecord.class));
        while (objects.hasNext()) {
            AddressRecord object = (AddressRecord)objects.next();
            // Same batch flow as the Iterator insert: cached objects are skipped and same-file
            // managed objects record their own key, while the rest get a new row with nulls
            // written explicitly.
            if (!(cacheIndex).containsKey(object)) {
                if (((object instanceof RealmObjectProxy)) && (!RealmObject.isFrozen(object))) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (((proxy.realmGet$proxyState().getRealm$realm() != null)) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))) {
                        (cacheIndex).put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                long objectKey = OsObject.createRow(table);
                (cacheIndex).put(object, Long.valueOf(objectKey));
                Object realmGet$value = object.getPostalCode();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).postalCode, objectKey, (java.lang.String)realmGet$value, false);
                } else {
                    Table.nativeSetNull(nativePtr, (columnInfo).postalCode, objectKey, false);
                }
                realmGet$value = object.getCountry();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).country, objectKey, (java.lang.String)realmGet$value, false);
                } else {
                    Table.nativeSetNull(nativePtr, (columnInfo).country, objectKey, false);
                }
                realmGet$value = object.getProvince();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).province, objectKey, (java.lang.String)realmGet$value, false);
                } else {
                    Table.nativeSetNull(nativePtr, (columnInfo).province, objectKey, false);
                }
                realmGet$value = object.getCity();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).city, objectKey, (java.lang.String)realmGet$value , false);
                } else {
                    Table.nativeSetNull(nativePtr, (columnInfo).city, objectKey, false);
                }
                realmGet$value = object.getAddressLine();
                if (realmGet$value != null) {
                    Table.nativeSetString(nativePtr, (columnInfo).addressLine, objectKey, (java.lang.String)realmGet$value, false);
                } else {
                    Table.nativeSetNull(nativePtr, (columnInfo).addressLine, objectKey, false);
                }
                Table.nativeSetBoolean(nativePtr, (columnInfo).verified, objectKey, object.isVerified(), false);
            }
        }
    }

    public static AddressRecord createDetachedCopy(AddressRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        // Returns null past the depth limit. For example, with maxDepth 0, a call at currentDepth
        // 0 copies the object and a call at depth 1 gets null.
        if ((currentDepth) > (maxDepth) || (object == null)) {
            return null;
        }
        // The map is keyed by the managed object and shared across one detach operation, so each
        // object gets one unmanaged copy.
        RealmObjectProxy.CacheData<RealmModel> cacheData = (map).get(object);
        AddressRecord unmanagedObject;
        if (cacheData != null) {
            // Already copied at this depth or shallower: reuse that copy.
            if ((currentDepth) >= cacheData.minDepth) {
                return ((AddressRecord)cacheData.object);
            }
            // The object was first copied at a deeper level. Its existing copy is reused, minDepth
            // is lowered and the fields are refilled; for example, an entry cached at depth 3 and
            // reached again at depth 1 gets minDepth 1.
            unmanagedObject = ((AddressRecord)cacheData.object);
            cacheData.minDepth = currentDepth;
        } else {
            unmanagedObject = new AddressRecord();
            map.put(object, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }

        // Each getter reads from the row and checks that the Realm is usable, so a closed Realm
        // makes the detach throw here.
        unmanagedObject.setPostalCode(object.getPostalCode());
        unmanagedObject.setCountry(object.getCountry());
        unmanagedObject.setProvince(object.getProvince());
        unmanagedObject.setCity(object.getCity());
        unmanagedObject.setAddressLine(object.getAddressLine());
        unmanagedObject.setVerified(object.isVerified());
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        // Repeated calls keep the first binding; only the first call reads the thread-local
        // context.
        if (proxyState != null) {
            return;
        }
        // Reads the context that copyOrUpdate filled with localRealm.set, taking the column info,
        // Realm, row, default-value flag and excluded fields from it.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = ((AddressEntityColumnInfo)context.getColumnInfo());
        ProxyState state = new ProxyState(this);
        proxyState = state;
        state.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String getPostalCode() {
        // checkIfValid runs before every read, so a getter on a closed or otherwise unusable Realm
        // fails instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.postalCode);
    }

    @Override
    public void setPostalCode(String value) {
        // While under construction, writes are dropped unless acceptDefaultValue is set. The null
        // check comes after that test, so a null during construction with defaults off is ignored
        // silently rather than rejected.
        if ((proxyState.isUnderConstruction())) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'postalCode' to null.");
            }
            // The construction-time write goes through the table with the default flag set to
            // true, unlike the normal path below.
            row.getTable().setString(columnInfo.postalCode, row.getObjectKey(), value, true);
            return;
        }
        // Outside construction, validity is checked first and then null is rejected, because the
        // column is required.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'postalCode' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.postalCode, value);
    }

    @Override
    public String getCountry() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.country);
    }

    @Override
    public void setCountry(String value) {
        // Follows the same order as setPostalCode: construction state, then the default-value
        // flag, then the null check, then the write.
        if ((proxyState.isUnderConstruction())) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
            }
            row.getTable().setString(columnInfo.country, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.country, value);
    }

    @Override
    public String getProvince() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.province);
    }

    @Override
    public void setProvince(String value) {
        // An empty string is accepted here; only null is refused.
        if ((proxyState.isUnderConstruction())) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'province' to null.");
            }
            row.getTable().setString(columnInfo.province, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'province' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.province, value);
    }

    @Override
    public String getCity() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.city);
    }

    @Override
    public void setCity(String value) {
        // During construction with defaults allowed, the city is written through the table by
        // object key rather than through the row.
        if ((proxyState.isUnderConstruction())) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
            }
            row.getTable().setString(columnInfo.city, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.city, value);
    }

    @Override
    public String getAddressLine() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addressLine);
    }

    @Override
    public void setAddressLine(String value) {
        // The address line follows the same rules; a null outside construction throws before the
        // row is touched.
        if ((proxyState.isUnderConstruction())) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'addressLine' to null.");
            }
            row.getTable().setString(columnInfo.addressLine, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'addressLine' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.addressLine, value);
    }

    @Override
    public boolean isVerified() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.verified);
    }

    @Override
    public void setVerified(boolean value) {
        // No null check is needed, since the primitive parameter always carries a value.
        Row row;
        if ((proxyState.isUnderConstruction())) {
            // With acceptDefaultValue false, the construction-time write is dropped and the row
            // keeps the value it was created with.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.verified, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.verified, value);
    }

    @Override
    public String toString() {
        // An invalid object gets a fixed placeholder, because its getters would throw on the
        // checkIfValid call.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // A valid proxy renders as, for example, AddressEntity =
        // proxy[{postalCode:X},{country:Y},...,{verified:true}], in schema order.
        StringBuilder obj = new StringBuilder("AddressEntity = proxy[");
        obj.append("{postalCode:");
        obj.append(getPostalCode());
        obj.append("}");
        obj.append(",");
        obj.append("{country:");
        obj.append(getCountry());
        obj.append("}");
        obj.append(",");
        obj.append("{province:");
        obj.append(getProvince());
        obj.append("}");
        obj.append(",");
        obj.append("{city:");
        obj.append(getCity());
        obj.append("}");
        obj.append(",");
        obj.append("{addressLine:");
        obj.append(getAddressLine());
        obj.append("}");
        obj.append(",");
        obj.append("{verified:");
        obj.append(isVerified());
        obj.append("}");
        obj.append("]");
        return obj.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    // Hash over realm path, table name and object key.
    @Override
    public int hashCode() {
        // Objects that equals treats as equal share path, table name and key, so they hash alike;
        // the frozen flag and version are left out of the hash.
        String realmPath = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = ((result * 31) + ((realmPath != null) ? realmPath.hashCode() : 0)) ;
        result = ((result * 31) + ((tableName != null) ? tableName.hashCode() : 0)) ;
        // The 64-bit key is folded into 32 bits. For example, with a null path, a null table name
        // and key 5, the result is 17*31*31*31 + 5 = 506452.
        result = (int)((result * (long)31) + (objectKey ^ (objectKey >>> 32)));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an unmanaged AddressRecord, or any other class, is never
        // equal to a proxy.
        if (AddressEntityRealmProxy.class != obj.getClass()) return false;

        AddressEntityRealmProxy addressEntityRealmProxy = (AddressEntityRealmProxy) obj;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = addressEntityRealmProxy.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen view and a live view of the same row are unequal, and two snapshots at
        // different version IDs are unequal too.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = addressEntityRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is compared last, after the Realm and table have been matched.
        if (proxyState.getRow$realm().getObjectKey() != addressEntityRealmProxy.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
