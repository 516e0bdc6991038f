/*
 * Backs PhoneRecord objects with rows of the PhoneEntity table. Static helpers turn JSON objects,
 * JSON streams and plain PhoneRecord instances into managed rows, while instance methods read and
 * write the columns of one bound row. An instance gets its Realm, row and column keys from the
 * thread-local object context through realm$injectObjectContext, so copyOrUpdate fills that
 * context before constructing a proxy and clears it afterward. Once construction is finished,
 * setters write straight to the row; while it is under construction they write only when default
 * values are accepted. The insert helpers write through the native table pointer, and their
 * Iterator variants use the map to skip objects already handled.
 */
package io.realm;

import android.annotation.TargetApi;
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
import java.util.Map;
import java.util.Set;

import one.credify.storage.entity.PhoneRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneEntityRealmProxy extends PhoneRecord implements RealmObjectProxy, PhoneEntityInterface {
    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    public static int initTrigger;
    /**
     * Both are set in realm$injectObjectContext: columnInfo supplies the column keys and
     * proxyState the Realm and row.
     */
    private PhoneEntityColumnInfo columnInfo;
    private ProxyState<PhoneRecord> proxyState;

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares three persisted properties and no computed ones; each property below is marked
        // required, and none is a primary key or indexed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PhoneEntity", false, 3, 0);
        builder.addPersistedProperty("country_code", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("phone_number", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    PhoneEntityRealmProxy() {
        // Reads proxyState without creating it, so realm$injectObjectContext must already have set
        // it. After this call the setters leave the under-construction path, check Realm validity
        // and write directly to the row.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Creates a managed object first, then applies only the keys present in the JSON, so absent
     * keys leave the new row as it is. A JSON null for countryCode or phoneNumber goes to the
     * setter, which on this proxy rejects null, and a null verified throws here. Example:
     * {"phoneNumber":"5","verified":true} sets two columns and leaves countryCode untouched.
     */
    public static PhoneRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json) throws JSONException {
        PhoneRecord obj = realm.createObjectInternal(PhoneRecord.class, true, Collections.emptyList());
        if (json.has("countryCode")) {
            if (json.isNull("countryCode")) {
                obj.setCountryCode(null);
            } else {
                obj.setCountryCode(json.getString("countryCode"));
            }
        }
        if (json.has("phoneNumber")) {
            if (json.isNull("phoneNumber")) {
                obj.setPhoneNumber(null);
            } else {
                obj.setPhoneNumber(json.getString("phoneNumber"));
            }
        }
        if (json.has("verified")) {
            if (!json.isNull("verified")) {
                obj.setVerified(json.getBoolean("verified"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            }
        }
        return obj;
    }

    @TargetApi(11)
    public static PhoneRecord createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        PhoneRecord obj = new PhoneRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("countryCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setCountryCode(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setCountryCode(null);
                }
            } else if (name.equals("phoneNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setPhoneNumber(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setPhoneNumber(null);
                }
            } else if (!name.equals("verified")) {
                reader.skipValue();
            } else if (reader.peek() != JsonToken.NULL) {
                obj.setVerified(reader.nextBoolean());
            } else {
                reader.skipValue();
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            }
        }
        reader.endObject();
        // An empty ImportFlag array means no import flags apply to the copy.
        return (PhoneRecord) realm.copyToRealm(obj, new ImportFlag[0]);
    }

    /**
     * Returns the argument unchanged when it is an unfrozen proxy already attached to a Realm with
     * the same path, and rejects one owned by a Realm on another thread. Otherwise it reuses the
     * copy already recorded in the map for this source, or writes a new row from the three getters
     * and wraps that row in a new proxy.
     */
    public static PhoneRecord copyOrUpdate(Realm realm, PhoneEntityColumnInfo columnInfo2, PhoneRecord object, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so a same-path Realm on another
                // thread still throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The map ties each source object to the proxy made for it during this copy, so a source
        // met twice yields one row.
        RealmObjectProxy cachedRealmObject = map.get(object);
        if (cachedRealmObject != null) {
            return (PhoneRecord) cachedRealmObject;
        }
        PhoneRecord realmObject;
        RealmObjectProxy existingRealmObject = map.get(object);
        if (existingRealmObject != null) {
            realmObject = (PhoneRecord) existingRealmObject;
        } else {
            // The ImportFlag set goes to the builder together with the PhoneRecord table.
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(PhoneRecord.class), set);
            builder.addString(columnInfo2.countryCodeIndex, object.getCountryCode());
            builder.addString(columnInfo2.phoneNumberIndex, object.getPhoneNumber());
            builder.addBoolean(columnInfo2.verifiedIndex, object.getVerified());
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
            // Points the thread-local context at the new row and its column info so the proxy
            // constructor picks them up; default values are not accepted and no fields are
            // excluded.
            newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(PhoneRecord.class), false, Collections.emptyList());
            PhoneEntityRealmProxy realmObjectCopy = new PhoneEntityRealmProxy();
            // Cleared right after construction so the values are not left in the context for the
            // next object built on this thread.
            newObjectContext.clear();
            map.put(object, realmObjectCopy);
            realmObject = realmObjectCopy;
        }
        return realmObject;
    }

    /**
     * Writes one object and returns its object key. A proxy already attached to a Realm with this
     * path is not rewritten; its existing key is returned instead. Unlike the Iterator variant,
     * this one only adds to the map and never reads it.
     */
    public static long insert(Realm realm, PhoneRecord object, Map<RealmModel, Long> map) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhoneRecord.class);
        long tableNativePtr = table.getNativePtr();
        PhoneEntityColumnInfo columnInfo2 = (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class);
        long rowIndex = OsObject.createRow(table);
        // The source is recorded against its new row key before any column is set.
        map.put(object, rowIndex);
        String realmGet$countryCode = object.getCountryCode();
        // A null string is skipped, leaving the column as the new row holds it, while verified is
        // always written.
        if (realmGet$countryCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, realmGet$countryCode, false);
        }
        String realmGet$phoneNumber = object.getPhoneNumber();
        if (realmGet$phoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, realmGet$phoneNumber, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo2.verifiedIndex, rowIndex, object.getVerified(), false);
        return rowIndex;
    }

    /**
     * Resolves the table, native pointer and column keys once before the loop. Each object is then
     * skipped if it is already in the map, mapped to its existing key if it is an attached proxy
     * in a Realm with this path, and otherwise written to a new row as in the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> map) {
        Table table = realm.getTable(PhoneRecord.class);
        long tableNativePtr = table.getNativePtr();
        PhoneEntityColumnInfo columnInfo2 = (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class);
        while (objects.hasNext()) {
            PhoneRecord object = (PhoneRecord) objects.next();
            if (!map.containsKey(object)) {
                // True when the object has no row in this Realm: it is not a proxy, is frozen, is
                // unattached, or belongs to a Realm with a different path.
                if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long rowIndex = OsObject.createRow(table);
                    map.put(object, rowIndex);
                    String realmGet$countryCode = object.getCountryCode();
                    if (realmGet$countryCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, realmGet$countryCode, false);
                    }
                    String realmGet$phoneNumber = object.getPhoneNumber();
                    if (realmGet$phoneNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, realmGet$phoneNumber, false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo2.verifiedIndex, rowIndex, object.getVerified(), false);
                } else {
                    map.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * Follows the single-object insert, except that null strings are written as explicit nulls
     * instead of being skipped. A new row is created for every object that is not already an
     * attached proxy in this Realm.
     */
    public static long insertOrUpdate(Realm realm, PhoneRecord object, Map<RealmModel, Long> map) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhoneRecord.class);
        long tableNativePtr = table.getNativePtr();
        PhoneEntityColumnInfo columnInfo2 = (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class);
        long rowIndex = OsObject.createRow(table);
        map.put(object, rowIndex);
        String realmGet$countryCode = object.getCountryCode();
        if (realmGet$countryCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, realmGet$countryCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, false);
        }
        String realmGet$phoneNumber = object.getPhoneNumber();
        if (realmGet$phoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, realmGet$phoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo2.verifiedIndex, rowIndex, object.getVerified(), false);
        return rowIndex;
    }

    /**
     * Like the Iterator insert, except null strings are written as explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> map) {
        // The table, pointer and column keys are resolved once and shared by every object in the
        // loop.
        Table table = realm.getTable(PhoneRecord.class);
        long tableNativePtr = table.getNativePtr();
        PhoneEntityColumnInfo columnInfo2 = (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class);
        while (objects.hasNext()) {
            PhoneRecord object = (PhoneRecord) objects.next();
            // A duplicate in the iterator, or an object already written earlier with the same map,
            // is found here and skipped, so it produces only one row.
            if (!map.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || RealmObject.isFrozen(object) || ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long rowIndex = OsObject.createRow(table);
                    map.put(object, rowIndex);
                    String realmGet$countryCode = object.getCountryCode();
                    if (realmGet$countryCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, realmGet$countryCode, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo2.countryCodeIndex, rowIndex, false);
                    }
                    String realmGet$phoneNumber = object.getPhoneNumber();
                    if (realmGet$phoneNumber != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, realmGet$phoneNumber, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo2.phoneNumberIndex, rowIndex, false);
                    }
                    Table.nativeSetBoolean(tableNativePtr, columnInfo2.verifiedIndex, rowIndex, object.getVerified(), false);
                } else {
                    map.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null object. The map keeps, for each source, its
     * unmanaged copy and the smallest depth at which it was reached. Example: a copy cached at
     * depth 2 and reached again at depth 3 is returned as it is. Reached at depth 1, the same copy
     * is reused, its minDepth drops to 1 and its fields are filled again.
     */
    public static PhoneRecord createDetachedCopy(PhoneRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        PhoneRecord unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = map.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new PhoneRecord();
            // A new copy is registered before its fields are filled.
            map.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (PhoneRecord) cachedObject.object;
        } else {
            unmanagedObject = (PhoneRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.setCountryCode(realmObject.getCountryCode());
        unmanagedObject.setPhoneNumber(realmObject.getPhoneNumber());
        unmanagedObject.setVerified(realmObject.getVerified());
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        // Only the first call does anything; later calls keep the existing state. All values come
        // from the thread-local context, which must be set before construction, as copyOrUpdate
        // does.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (PhoneEntityColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override
    public String getCountryCode() {
        // Every getter checks that the Realm is still valid before reading its column by the key
        // from columnInfo.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.countryCodeIndex);
    }

    @Override
    public void setCountryCode(String value) {
        // After construction, a null value throws, and any other value is written to the row once
        // the validity check passes. During construction, the value is written through the table
        // as a default only when default values are accepted, and is ignored otherwise.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.countryCodeIndex, value);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'countryCode' to null.");
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value != null) {
                // The final true marks this write as a default value.
                row.getTable().setString(this.columnInfo.countryCodeIndex, row.getObjectKey(), value, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'countryCode' to null.");
        }
    }

    @Override
    public String getPhoneNumber() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.phoneNumberIndex);
    }

    @Override
    public void setPhoneNumber(String value) {
        // Same rules as setCountryCode, applied to the phoneNumber column.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.phoneNumberIndex, value);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'phoneNumber' to null.");
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value != null) {
                row.getTable().setString(this.columnInfo.phoneNumberIndex, row.getObjectKey(), value, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'phoneNumber' to null.");
        }
    }

    @Override
    public boolean getVerified() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.verifiedIndex);
    }

    @Override
    public void setVerified(boolean value) {
        // There is no null check because a boolean cannot be null; otherwise it follows the same
        // construction rules as the string setters.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.verifiedIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.verifiedIndex, row.getObjectKey(), value, true);
        }
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed text without touching the row. A valid one gives text
        // such as PhoneEntity = proxy[{countryCode:1},{phoneNumber:555},{verified:true}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PhoneEntity = proxy[");
        stringBuilder.append("{countryCode:");
        stringBuilder.append(getCountryCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNumber:");
        stringBuilder.append(getPhoneNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{verified:");
        stringBuilder.append(getVerified());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the Realm path, table name and object key, all of which equals also compares,
        // so equal proxies hash alike.
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long objIndex = this.proxyState.getRow$realm().getObjectKey();
        int result = 0;
        int result3 = (((17 * 31) + (realmName != null ? realmName.hashCode() : 0)) * 31) + (tableName != null ? tableName.hashCode() : 0);
        // Example: with both names hashing to 0, result3 is 527 × 31 = 16337. Key 5 gives result 5
        // ^ 0 = 5, so the hash is 16337 × 31 + 5 = 506452. A key of 0 adds nothing.
        if (objIndex != 0) {
            result = (int) (objIndex ^ (objIndex >>> 32));
        }
        return (result3 * 31) + result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly, so a plain PhoneRecord never equals a proxy.
        if (o == null || PhoneEntityRealmProxy.class != o.getClass()) {
            return false;
        }
        PhoneEntityRealmProxy aPhoneEntity = (PhoneEntityRealmProxy) o;
        BaseRealm realm$realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm$realm = aPhoneEntity.proxyState.getRealm$realm();
        String path = realm$realm.getPath();
        String otherPath = otherRealm$realm.getPath();
        // Two proxies are equal only when path, frozen state, Realm version, table name and object
        // key all match. Because of the version check, the same row seen at two different versions
        // compares unequal.
        if (path == null ? otherPath != null : !path.equals(otherPath)) {
            return false;
        }
        if (realm$realm.isFrozen() != otherRealm$realm.isFrozen()) {
            return false;
        }
        if (!realm$realm.sharedRealm.getVersionID().equals(otherRealm$realm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhoneEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        if (this.proxyState.getRow$realm().getObjectKey() != aPhoneEntity.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }
}
