/*
 * Maps GiidRecord objects onto the "GIIDEntity" Realm table, which has five string columns and one
 * boolean column, and reads and writes them through a row accessor. The static block declares the
 * table's shape. The JSON importers, copyOrUpdate, insert and insertOrUpdate turn unmanaged
 * records into rows, and createDetachedCopy turns a managed record back into a plain GiidRecord. A
 * managed instance takes its Realm, row and column keys from the thread-local
 * BaseRealm.objectContext, which copyOrUpdate fills just before construction and clears right
 * after. Equality and hashing are keyed on Realm path, table name and object key.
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

import org.json.JSONException;
import org.json.JSONObject;

import one.credify.storage.entity.GiidRecord;

/**
 * Realm proxy for the "GIIDEntity" table.
 */
public class GIIDEntityProxy extends GiidRecord
    implements RealmObjectProxy, GiidEntityAccessor {

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo, so
     * every caller sees the same table description.
     */
    private static final OsObjectSchemaInfo schemaInfo;
    public static int initTrigger;

    static {
        // Column names here are snake_case ("issue_date", "expiration_date", "giid_type"), while
        // the JSON importers below look for camelCase keys, so the two naming schemes must be kept
        // in step by hand when a field is added or renamed.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("GIIDEntity", false, 6, 0);
        // All six columns are declared with the same three flags; the setters below match this by
        // rejecting null for each string column with a "non-nullable field" error.
        builder.addPersistedProperty("value", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("country", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("issue_date", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("expiration_date", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("giid_type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        schemaInfo = builder.build();
    }

    /**
     * Column keys for this table, resolved from the object context in realm$injectObjectContext;
     * every getter and setter indexes the row through these keys.
     */
    private GiidEntityColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing row and the construction flags; it stays null until
     * realm$injectObjectContext runs, and almost every instance method dereferences it.
     */
    private ProxyState<GiidRecord> proxyState;

    /**
     * The body needs proxyState to be set already, which is why copyOrUpdate fills the
     * thread-local object context before calling new; realm$injectObjectContext is the shown
     * method that reads that context into proxyState.
     */
    GIIDEntityProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Returns the shared schema built in the static block; it is not rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return GIIDEntityProxy.schemaInfo;
    }

    /**
     * Creates a managed row first and then writes only the keys that are present in the JSON, so
     * absent keys leave the new row's columns as created. A key that is present but JSON null is
     * passed to the setter for the string fields, and is rejected outright for "verified".
     */
    public static GiidRecord createOrUpdateUsingJsonObject(final Realm realm, final JSONObject json) throws JSONException {
        // The object is created before any field is read, so an exception thrown while reading
        // fields leaves the row already created at that point.
        final GiidRecord entity = realm.createObjectInternal(GiidRecord.class, true, Collections.emptyList());
        if (json.has("value")) {
            if (json.isNull("value")) {
                // On this proxy, null makes the setter throw instead of clearing the column.
                entity.setValue(null);
            }
            else {
                entity.setValue(json.getString("value"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                entity.setCountry(null);
            }
            else {
                entity.setCountry(json.getString("country"));
            }
        }
        // JSON keys for the date and type fields are camelCase ("issueDate", "expirationDate",
        // "giidType") and do not match the column names declared in the static block.
        if (json.has("issueDate")) {
            if (json.isNull("issueDate")) {
                entity.setIssueDate(null);
            }
            else {
                entity.setIssueDate(json.getString("issueDate"));
            }
        }
        if (json.has("expirationDate")) {
            if (json.isNull("expirationDate")) {
                entity.setExpirationDate(null);
            }
            else {
                entity.setExpirationDate(json.getString("expirationDate"));
            }
        }
        if (json.has("giidType")) {
            if (json.isNull("giidType")) {
                entity.setGiidType(null);
            }
            else {
                entity.setGiidType(json.getString("giidType"));
            }
        }
        // "verified" maps to a primitive boolean, so there is no setter call that could carry
        // null; the null case is rejected here before getBoolean is reached.
        if (json.has("verified")) {
            if (json.isNull("verified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            }
            entity.setVerified(json.getBoolean("verified"));
        }
        return entity;
    }

    /**
     * Unlike createOrUpdateUsingJsonObject, this fills an unmanaged record and copies it into the Realm
     * only after the whole object has been read.
     */
    @TargetApi(11)
    public static GiidRecord createUsingJsonStream(final Realm realm, final JsonReader jsonReader) throws IOException {
        // Fields are collected on a plain, unmanaged GiidRecord, so nothing touches the Realm
        // until the whole JSON object has been consumed.
        final GiidRecord giidRecord = new GiidRecord();
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket the loop so the reader ends just past the closing brace.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            if (nextName.equals("value")) {
                // A JSON null must be consumed with skipValue before moving on; otherwise the next
                // nextName call would find a value token instead of a name.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    giidRecord.setValue(null);
                }
                else {
                    giidRecord.setValue(jsonReader.nextString());
                }
            }
            else if (nextName.equals("country")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    giidRecord.setCountry(null);
                }
                else {
                    giidRecord.setCountry(jsonReader.nextString());
                }
            }
            else if (nextName.equals("issueDate")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    giidRecord.setIssueDate(null);
                }
                else {
                    giidRecord.setIssueDate(jsonReader.nextString());
                }
            }
            else if (nextName.equals("expirationDate")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    giidRecord.setExpirationDate(null);
                }
                else {
                    giidRecord.setExpirationDate(jsonReader.nextString());
                }
            }
            else if (nextName.equals("giidType")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    giidRecord.setGiidType(null);
                }
                else {
                    giidRecord.setGiidType(jsonReader.nextString());
                }
            }
            else if (nextName.equals("verified")) {
                // The null token is skipped before the exception is thrown, so the reader is left
                // past the offending value rather than on it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
                }
                giidRecord.setVerified(jsonReader.nextBoolean());
            }
            else {
                // Unknown keys are skipped whatever their value type, so extra fields in the input
                // do not break parsing.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // A single copy into the Realm with no import flags; this goes through the Realm's copy
        // path, which for this class leads to copyOrUpdate.
        return realm.copyToRealm(giidRecord, new ImportFlag[0]);
    }

    /**
     * Returns a managed GiidRecord for the given record. An object already managed by this Realm
     * file is returned as is; an object already copied during this operation is taken from the
     * map; otherwise all six fields are written into a new row and a fresh proxy is bound to it.
     */
    public static GiidRecord copyOrUpdate(final Realm realm, final GiidEntityColumnInfo giidEntityColumnInfo, final GiidRecord giidRecord, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        // Frozen objects skip this shortcut and are always copied as new rows.
        if (giidRecord instanceof RealmObjectProxy && !RealmObject.isFrozen(giidRecord)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)giidRecord;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm sourceRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Managed objects from a Realm opened on another thread are refused before any
                // path comparison.
                if (sourceRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file path means the object already lives in this Realm, so
                // no copy is made.
                if (sourceRealm.getPath().equals(realm.getPath())) {
                    return giidRecord;
                }
            }
        }
        final BaseRealm.RealmObjectContext currentContext = BaseRealm.objectContext.get();
        // The map records source objects already copied in this operation, so a record reached
        // twice maps to one copy and not two rows.
        final RealmObjectProxy cachedProxy = map.get(giidRecord);
        if (cachedProxy != null) {
            return (GiidRecord)cachedProxy;
        }
        GiidRecord copy = (GiidRecord)map.get(giidRecord);
        if (copy != null) {
            return copy;
        }
        final Table table = realm.getTable(GiidRecord.class);
        // The builder collects all six column values and creates the row in one step, so the new
        // row never exists with only some fields set.
        final OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, set);
        osObjectBuilder.addString(giidEntityColumnInfo.valueColKey, giidRecord.getValue());
        osObjectBuilder.addString(giidEntityColumnInfo.countryColKey, giidRecord.getCountry());
        osObjectBuilder.addString(giidEntityColumnInfo.issueDateColKey, giidRecord.getIssueDate());
        osObjectBuilder.addString(giidEntityColumnInfo.expirationDateColKey, giidRecord.getExpirationDate());
        osObjectBuilder.addString(giidEntityColumnInfo.giidTypeColKey, giidRecord.getGiidType());
        osObjectBuilder.addBoolean(giidEntityColumnInfo.verifiedColKey, giidRecord.isVerified());
        // A new row is created every time this point is reached; there is no lookup for an
        // existing row.
        final UncheckedRow uncheckedRow = osObjectBuilder.createNewObject();
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The thread-local context must hold the realm, row and column info before the proxy is
        // constructed, because the proxy reads its state from there.
        objectContext.set(realm, uncheckedRow, realm.getSchema().getColumnInfo(GiidRecord.class), false, Collections.<String>emptyList());
        final GIIDEntityProxy giidEntityProxy = new GIIDEntityProxy();
        // Cleared straight after construction so a later proxy built on this thread cannot pick up
        // this row by mistake.
        objectContext.clear();
        // Recorded so later references to the same source object within this copy resolve to this
        // proxy.
        map.put(giidRecord, giidEntityProxy);
        return giidEntityProxy;
    }

    /**
     * Writes one record as a new row and returns its object key. Objects already managed by a
     * Realm with the same path return their existing key and write nothing. Null strings are
     * skipped, so those columns keep whatever the new row was created with.
     */
    public static long insert(final Realm realm, final GiidRecord giidRecord, final Map<RealmModel, Long> map) {
        if (giidRecord instanceof RealmObjectProxy && !RealmObject.isFrozen(giidRecord)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)giidRecord;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        final Table table = realm.getTable(GiidRecord.class);
        final long nativePtr = table.getNativePtr();
        final GiidEntityColumnInfo giidEntityColumnInfo = (GiidEntityColumnInfo)realm.getSchema().getColumnInfo(GiidRecord.class);
        // The key is stored in the map before the fields are written, so callers sharing the map
        // can see this record as handled.
        final long object = OsObject.createRow(table);
        map.put(giidRecord, object);
        final String value = giidRecord.getValue();
        if (value != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.valueColKey, object, value, false);
        }
        final String country = giidRecord.getCountry();
        if (country != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.countryColKey, object, country, false);
        }
        final String issueDate = giidRecord.getIssueDate();
        if (issueDate != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.issueDateColKey, object, issueDate, false);
        }
        final String expirationDate = giidRecord.getExpirationDate();
        if (expirationDate != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, expirationDate, false);
        }
        final String giidType = giidRecord.getGiidType();
        if (giidType != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, giidType, false);
        }
        // The boolean is always written because a primitive cannot be null.
        Table.nativeSetBoolean(nativePtr, giidEntityColumnInfo.verifiedColKey, object, giidRecord.isVerified(), false);
        return object;
    }

    /**
     * The batch form of insert: the table, native pointer and column info are resolved once
     * outside the loop, and each record then follows the same rules as the single-object insert.
     */
    public static void insert(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.getTable(GiidRecord.class);
        final long nativePtr = table.getNativePtr();
        final GiidEntityColumnInfo giidEntityColumnInfo = (GiidEntityColumnInfo)realm.getSchema().getColumnInfo(GiidRecord.class);
        while (iterator.hasNext()) {
            final GiidRecord giidRecord = (GiidRecord)iterator.next();
            // Records already in the map, whether repeated in the iterator or inserted earlier
            // with the same map, are skipped and produce no second row.
            if (map.containsKey(giidRecord)) {
                continue;
            }
            if (giidRecord instanceof RealmObjectProxy && !RealmObject.isFrozen(giidRecord)) {
                final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)giidRecord;
                // A record already managed by a Realm with this path is not rewritten; its
                // existing key is put in the map so later lookups still find it.
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    map.put(giidRecord, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            final long object = OsObject.createRow(table);
            map.put(giidRecord, object);
            final String value = giidRecord.getValue();
            if (value != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.valueColKey, object, value, false);
            }
            final String country = giidRecord.getCountry();
            if (country != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.countryColKey, object, country, false);
            }
            final String issueDate = giidRecord.getIssueDate();
            if (issueDate != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.issueDateColKey, object, issueDate, false);
            }
            final String expirationDate = giidRecord.getExpirationDate();
            if (expirationDate != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, expirationDate, false);
            }
            final String giidType = giidRecord.getGiidType();
            if (giidType != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, giidType, false);
            }
            Table.nativeSetBoolean(nativePtr, giidEntityColumnInfo.verifiedColKey, object, giidRecord.isVerified(), false);
        }
    }

    /**
     * Like insert, except that null strings are written explicitly with nativeSetNull instead of
     * being skipped. A new row is created for each record that is not already managed by a Realm
     * with this path, and the new row's key is returned.
     */
    public static long insertOrUpdate(final Realm realm, final GiidRecord giidRecord, final Map<RealmModel, Long> map) {
        if (giidRecord instanceof RealmObjectProxy && !RealmObject.isFrozen(giidRecord)) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)giidRecord;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        final Table table = realm.getTable(GiidRecord.class);
        final long nativePtr = table.getNativePtr();
        final GiidEntityColumnInfo giidEntityColumnInfo = (GiidEntityColumnInfo)realm.getSchema().getColumnInfo(GiidRecord.class);
        // The row is created and its key mapped before any column is set, matching the order used
        // by insert.
        final long object = OsObject.createRow(table);
        map.put(giidRecord, object);
        final String value = giidRecord.getValue();
        if (value != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.valueColKey, object, value, false);
        }
        else {
            // Here null becomes an explicit null write, which is the one behavioural difference
            // from insert for the string columns.
            Table.nativeSetNull(nativePtr, giidEntityColumnInfo.valueColKey, object, false);
        }
        final String country = giidRecord.getCountry();
        if (country != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.countryColKey, object, country, false);
        }
        else {
            Table.nativeSetNull(nativePtr, giidEntityColumnInfo.countryColKey, object, false);
        }
        final String issueDate = giidRecord.getIssueDate();
        if (issueDate != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.issueDateColKey, object, issueDate, false);
        }
        else {
            Table.nativeSetNull(nativePtr, giidEntityColumnInfo.issueDateColKey, object, false);
        }
        final String expirationDate = giidRecord.getExpirationDate();
        if (expirationDate != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, expirationDate, false);
        }
        else {
            Table.nativeSetNull(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, false);
        }
        final String giidType = giidRecord.getGiidType();
        if (giidType != null) {
            Table.nativeSetString(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, giidType, false);
        }
        else {
            Table.nativeSetNull(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, false);
        }
        Table.nativeSetBoolean(nativePtr, giidEntityColumnInfo.verifiedColKey, object, giidRecord.isVerified(), false);
        return object;
    }

    /**
     * The batch form of insertOrUpdate: table and column info are resolved once, records already
     * in the map are skipped, and each remaining record is written with explicit nulls for missing
     * strings.
     */
    public static void insertOrUpdate(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.getTable(GiidRecord.class);
        final long nativePtr = table.getNativePtr();
        final GiidEntityColumnInfo giidEntityColumnInfo = (GiidEntityColumnInfo)realm.getSchema().getColumnInfo(GiidRecord.class);
        while (iterator.hasNext()) {
            final GiidRecord giidRecord = (GiidRecord)iterator.next();
            if (map.containsKey(giidRecord)) {
                continue;
            }
            if (giidRecord instanceof RealmObjectProxy && !RealmObject.isFrozen(giidRecord)) {
                final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)giidRecord;
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    map.put(giidRecord, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            final long object = OsObject.createRow(table);
            map.put(giidRecord, object);
            final String value = giidRecord.getValue();
            if (value != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.valueColKey, object, value, false);
            }
            else {
                Table.nativeSetNull(nativePtr, giidEntityColumnInfo.valueColKey, object, false);
            }
            final String country = giidRecord.getCountry();
            if (country != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.countryColKey, object, country, false);
            }
            else {
                Table.nativeSetNull(nativePtr, giidEntityColumnInfo.countryColKey, object, false);
            }
            final String issueDate = giidRecord.getIssueDate();
            if (issueDate != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.issueDateColKey, object, issueDate, false);
            }
            else {
                Table.nativeSetNull(nativePtr, giidEntityColumnInfo.issueDateColKey, object, false);
            }
            final String expirationDate = giidRecord.getExpirationDate();
            if (expirationDate != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, expirationDate, false);
            }
            else {
                Table.nativeSetNull(nativePtr, giidEntityColumnInfo.expirationDateColKey, object, false);
            }
            final String giidType = giidRecord.getGiidType();
            if (giidType != null) {
                Table.nativeSetString(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, giidType, false);
            }
            else {
                Table.nativeSetNull(nativePtr, giidEntityColumnInfo.giidTypeColKey, object, false);
            }
            Table.nativeSetBoolean(nativePtr, giidEntityColumnInfo.verifiedColKey, object, giidRecord.isVerified(), false);
        }
    }

    /**
     * Builds an unmanaged copy, returning null when the record is null or currentDepth exceeds
     * maxDepth. The map keeps one copy per source object with the shallowest depth it was reached
     * at. For example, a record first copied at depth 2 and later reached at depth 1 is refilled
     * and its minDepth set to 1, while a later visit at depth 2 or deeper just returns the cached
     * copy.
     */
    public static GiidRecord createDetachedCopy(final GiidRecord giidRecord, final int currentDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth || giidRecord == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(giidRecord);
        GiidRecord object;
        if (cacheData == null) {
            object = new GiidRecord();
            map.put(giidRecord, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, object));
        }
        else {
            // An equal or deeper visit adds nothing, since the copy already holds this record's
            // data from a shallower or equal depth.
            if (currentDepth >= cacheData.minDepth) {
                return (GiidRecord)cacheData.object;
            }
            // A shallower visit reuses the cached object so that every reference stays the same
            // instance; only minDepth and the fields are refreshed.
            object = (GiidRecord)cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        // Only six scalar fields are copied; the record has no links, so there is no further
        // recursion.
        object.setValue(giidRecord.getValue());
        object.setCountry(giidRecord.getCountry());
        object.setIssueDate(giidRecord.getIssueDate());
        object.setExpirationDate(giidRecord.getExpirationDate());
        object.setGiidType(giidRecord.getGiidType());
        object.setVerified(giidRecord.isVerified());
        return object;
    }

    /**
     * Binds this proxy to the realm, row, column info, default-value flag and excluded fields held
     * in the thread-local object context.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so a second call cannot rebind the proxy to
        // another row.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // The column info is cast to GiidEntityColumnInfo, so the context must have been set up
        // for the GiidRecord class.
        this.columnInfo = (GiidEntityColumnInfo)realmObjectContext.getColumnInfo();
        (this.proxyState = new ProxyState<GiidRecord>(this)).setRealm$realm(realmObjectContext.getRealm());
        this.proxyState.setRow$realm(realmObjectContext.getRow());
        this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
    }

    /**
     * Validates the owning Realm before reading, then reads the string straight from the row by
     * column key; there is no field cache.
     */
    @Override
    public String getValue() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.valueColKey);
    }

    /**
     * Rejects null in both states. While the proxy is under construction, the write goes through
     * the table and only when the context accepted default values; after construction, the Realm
     * is checked and the row is written directly.
     */
    @Override
    public void setValue(final String str) {
        if (this.proxyState.isUnderConstruction()) {
            // During construction with default values not accepted, the assignment is dropped
            // silently, so the row keeps the value it already had.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (str != null) {
                // The under-construction write goes through the table with the row's object key
                // and a final flag of true, unlike the direct row write used after construction.
                row.getTable().setString(this.columnInfo.valueColKey, row.getObjectKey(), str, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.valueColKey, str);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
        }
    }

    @Override
    public String getCountry() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.countryColKey);
    }

    /**
     * Follows the same construction-state and null rules as setValue, for the country column.
     */
    @Override
    public void setCountry(final String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (str != null) {
                row.getTable().setString(this.columnInfo.countryColKey, row.getObjectKey(), str, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.countryColKey, str);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'country' to null.");
        }
    }

    /**
     * Validates the Realm and reads the issue date string from its column on every call.
     */
    @Override
    public String getIssueDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.issueDateColKey);
    }

    /**
     * Same pattern as setValue: values are written only when defaults are accepted during
     * construction, and null is rejected in both states.
     */
    @Override
    public void setIssueDate(final String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (str != null) {
                row.getTable().setString(this.columnInfo.issueDateColKey, row.getObjectKey(), str, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'issueDate' to null.");
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.issueDateColKey, str);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'issueDate' to null.");
        }
    }

    @Override
    public String getExpirationDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.expirationDateColKey);
    }

    /**
     * Same construction-state and null handling as the other string setters, for the expiration
     * date column.
     */
    @Override
    public void setExpirationDate(final String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (str != null) {
                row.getTable().setString(this.columnInfo.expirationDateColKey, row.getObjectKey(), str, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'expirationDate' to null.");
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.expirationDateColKey, str);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'expirationDate' to null.");
        }
    }

    @Override
    public String getGiidType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.giidTypeColKey);
    }

    /**
     * Same construction-state and null handling as the other string setters, for the type column.
     */
    @Override
    public void setGiidType(final String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            if (str != null) {
                row.getTable().setString(this.columnInfo.giidTypeColKey, row.getObjectKey(), str, true);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'giidType' to null.");
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str != null) {
                this.proxyState.getRow$realm().setString(this.columnInfo.giidTypeColKey, str);
                return;
            }
            throw new IllegalArgumentException("Trying to set non-nullable field 'giidType' to null.");
        }
    }

    /**
     * Validates the Realm, then reads the boolean column; a primitive result means there is no
     * null case.
     */
    @Override
    public boolean isVerified() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.verifiedColKey);
    }

    /**
     * A primitive boolean cannot be null, so unlike the string setters this one has no rejection
     * branch.
     */
    @Override
    public void setVerified(final boolean verified) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.verifiedColKey, row.getObjectKey(), verified, true);
        }
        else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.verifiedColKey, verified);
        }
    }

    /**
     * Produces text of the form GIIDEntity =
     * proxy[{value:…},{country:…},{issueDate:…},{expirationDate:…},{giidType:…},{verified:…}],
     * with the fields in schema order.
     */
    @Override
    public String toString() {
        // Checked first because the getters below would throw on an invalid object; "Invalid
        // object" is returned instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("GIIDEntity = proxy[");
        sb.append("{value:");
        sb.append(this.getValue());
        sb.append("}");
        sb.append(",");
        sb.append("{country:");
        sb.append(this.getCountry());
        sb.append("}");
        sb.append(",");
        sb.append("{issueDate:");
        sb.append(this.getIssueDate());
        sb.append("}");
        sb.append(",");
        sb.append("{expirationDate:");
        sb.append(this.getExpirationDate());
        sb.append("}");
        sb.append(",");
        sb.append("{giidType:");
        sb.append(this.getGiidType());
        sb.append("}");
        sb.append(",");
        sb.append("{verified:");
        sb.append(this.isVerified());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Exposes the proxy state so the static helpers can tell which Realm and row a managed object
     * belongs to.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, table name and object key, which equals also compares, so equal
     * proxies give equal hashes.
     */
    @Override
    public int hashCode() {
        final String path = this.proxyState.getRealm$realm().getPath();
        final String name = this.proxyState.getRow$realm().getTable().getName();
        final long objectKey = this.proxyState.getRow$realm().getObjectKey();
        int hashCode = 0;
        int pathHashCode;
        if (path != null) {
            pathHashCode = path.hashCode();
        }
        else {
            pathHashCode = 0;
        }
        int nameHashCode;
        if (name != null) {
            nameHashCode = name.hashCode();
        }
        else {
            nameHashCode = 0;
        }
        // 527 is 17 × 31, the usual seed-and-multiplier pattern. With a null path and null name,
        // this is (0 + 527 × 31) × 31 = 506447.
        hashCode = (nameHashCode + (pathHashCode + 527) * 31) * 31;
        // The 64-bit key is folded to 32 bits by XORing its high half into its low half. With the
        // 506447 above and key 5 this gives 5 + 506447 = 506452.
        return (int)(objectKey ^ objectKey >>> 32) + hashCode;
    }

    /**
     * Two proxies are equal only when they point to the same table and object key in the same
     * Realm file, with the same frozen state and the same version.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so a plain unmanaged GiidRecord is never equal to a
        // proxy even when its field values match.
        if (o == null || GIIDEntityProxy.class != o.getClass()) {
            return false;
        }
        final GIIDEntityProxy giidEntityProxy = (GIIDEntityProxy)o;
        final BaseRealm thisRealm = this.proxyState.getRealm$realm();
        final BaseRealm otherRealm = giidEntityProxy.proxyState.getRealm$realm();
        final String thisPath = thisRealm.getPath();
        final String otherPath = otherRealm.getPath();
        if ((thisPath != null) ? !thisPath.equals(otherPath) : (otherPath != null)) {
            return false;
        }
        // A frozen snapshot and a live object for the same row compare unequal.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Objects read at different Realm versions are unequal even when they point to the same
        // row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        final String thisName = this.proxyState.getRow$realm().getTable().getName();
        final String otherName = giidEntityProxy.proxyState.getRow$realm().getTable().getName();
        if ((thisName != null) ? !thisName.equals(otherName) : (otherName != null)) {
            return false;
        }
        // The object key is compared last, after path, frozen state, version and table name have
        // all matched.
        if (this.proxyState.getRow$realm().getObjectKey() != giidEntityProxy.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }
        return true;
    }
}
