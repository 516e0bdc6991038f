/*
 * Maps NameRecord objects onto a six-column Realm table named "NameEntity" and reads and writes
 * those columns through a proxy bound to one table row. The schema is built once in a static
 * block. A proxy gets its Realm, row and column indices from the shared object context, which
 * copyOrUpdate sets just before construction and clears right after. The getters and setters then
 * go through that row by column index. Static helpers fill rows from a JSON object or stream, copy
 * an unmanaged object in, bulk-insert through native table calls, and make unmanaged copies
 * limited by depth, with caller-supplied caches shared across each operation.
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

import one.credify.storage.entity.NameRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm proxy for the NameEntity table.
 */
@SuppressWarnings("all")
public class NameEntityRealmProxy extends NameRecord
        implements RealmObjectProxy, NameEntityAccessor {

    static public int initTrigger = 0;
    /**
     * Column indices for this table, taken from the object context in realm$injectObjectContext;
     * every getter and setter addresses its column through this.
     */
    private NameEntityColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row, and tracks whether construction has finished and
     * whether default values are accepted; it stays null until realm$injectObjectContext runs.
     */
    private ProxyState<NameRecord> proxyState;
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // The count 6 matches the six addPersistedProperty calls below, and 0 is passed alongside
        // it with no computed properties added; if a column is added or removed, this count has to
        // change with it.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("NameEntity", false, 6, 0);
        // Every column gets the same flags, with the last one true; the setters reject null for
        // each string column, which agrees with the strings being non-nullable.
        builder.addPersistedProperty("first_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("middle_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("last_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("full_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        expectedObjectSchemaInfo = builder.build();
    }

    /**
     * In the shown code, only copyOrUpdate constructs this proxy, and it does so between
     * context.set and context.clear, so the field-injection step finds the row it should bind to.
     */
    @SuppressWarnings("cast")
    NameEntityRealmProxy() {
        // Relies on proxyState having been set by realm$injectObjectContext before this body runs;
        // with proxyState still null this line throws NullPointerException. Once construction is marked finished,
        // the setters stop writing default values and go through the checked row path instead.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the object
     * context into a new ProxyState; this must happen before the constructor body calls
     * setConstructionFinished.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns at once if proxyState is already set, so a second call never rebinds the proxy to
        // another row.
        if (this.proxyState != null) {
            return;
        }
        // Read here rather than passed in, so the context must already hold this object's row;
        // copyOrUpdate sets it one line before the constructor.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (NameEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<NameRecord>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // copyOrUpdate passes false here, so setter calls made while a proxy built there is under
        // construction return without writing anything.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    // Returns the first name.
    @Override
    @SuppressWarnings("cast")
    public String getFirstName() {
        // The Realm is checked before the row is read; the column index comes from columnInfo,
        // which was set during injection.
        proxyState.getRealm$realm().checkIfValid();
        // Reads straight from the bound row, so the result reflects the stored value at the time
        // of the call rather than a cached Java field.
        return proxyState.getRow$realm().getString(columnInfo.firstNameIndex);
    }

    // Sets the first name.
    @Override
    public void setFirstName(String value) {
        // While under construction, a value is written only if default values are accepted, and
        // then as a default (last argument true). Otherwise the call is ignored without error. After construction, the Realm is checked first and the
        // value goes straight to the row. Null is rejected in both paths.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
            }
            row.getTable().setString(columnInfo.firstNameIndex, row.getObjectKey(), value, true);
            return;
        }
        // Past construction, the Realm is checked before the null check, so a call on an unusable
        // Realm fails there even when the value is null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
        }
        // Writes through the checked row, with no default flag, unlike the construction path
        // above.
        proxyState.getRow$realm().setString(columnInfo.firstNameIndex, value);
    }

    // Returns the middle name.
    @Override
    @SuppressWarnings("cast")
    public String getMiddleName() {
        // Same read pattern as getFirstName, for the middle-name column.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.middleNameIndex);
    }

    // Sets the middle name.
    @Override
    public void setMiddleName(String value) {
        // Same two paths as setFirstName: ignored or written as a default during construction, and
        // checked and written directly afterwards, with null rejected either way.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'middleName' to null.");
            }
            row.getTable().setString(columnInfo.middleNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'middleName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.middleNameIndex, value);
    }

    // Returns the last name.
    @Override
    @SuppressWarnings("cast")
    public String getLastName() {
        // Same read pattern as getFirstName, for the last-name column.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lastNameIndex);
    }

    // Sets the last name.
    @Override
    public void setLastName(String value) {
        // Same two paths as setFirstName, for the last-name column; null throws
        // IllegalArgumentException.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
            }
            row.getTable().setString(columnInfo.lastNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.lastNameIndex, value);
    }

    // Returns the full name.
    @Override
    @SuppressWarnings("cast")
    public String getFullName() {
        // Same read pattern as getFirstName, for the full-name column.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fullNameIndex);
    }

    // Sets the full name.
    @Override
    public void setFullName(String value) {
        // Same two paths as setFirstName, for the full-name column; null throws
        // IllegalArgumentException.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
            }
            row.getTable().setString(columnInfo.fullNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.fullNameIndex, value);
    }

    // Returns the type.
    @Override
    @SuppressWarnings("cast")
    public String getType() {
        // Same read pattern as getFirstName, for the type column.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    // Sets the type.
    @Override
    public void setType(String value) {
        // Same two paths as setFirstName, for the type column; null throws
        // IllegalArgumentException.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.getTable().setString(columnInfo.typeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
    }

    // Returns the verified flag.
    @Override
    @SuppressWarnings("cast")
    public boolean getVerified() {
        // Boolean column read; there is no null case because the value is a Java primitive.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.verifiedIndex);
    }

    // Sets the verified flag.
    @Override
    public void setVerified(boolean value) {
        // Same construction and post-construction paths as the string setters, but with no null
        // check because a boolean cannot be null.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The final true marks this as a default-value write, the same as the string setters'
            // construction path.
            row.getTable().setBoolean(columnInfo.verifiedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.verifiedIndex, value);
    }

    // Schema of the NameEntity table.
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the shared static instance, so callers must not expect a fresh copy.
        return expectedObjectSchemaInfo;
    }

    // Creates a managed object from a JSON object.
    public static NameRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json)
        throws JSONException {
        // Nothing is excluded, so every key found in the JSON is applied.
        final List<String> excludeFields = Collections.<String> emptyList();
        // The managed object exists before any key is read, so an exception part-way through
        // leaves it holding only the fields applied before that key.
        final NameRecord obj = realm.createObjectInternal(NameRecord.class, true, excludeFields);
        // A key that is absent leaves its column untouched; only keys that are present, including
        // those with an explicit null, reach a setter.
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                // An explicit JSON null is handed to the setter as null; the proxy setters shown
                // here throw IllegalArgumentException for it.
                obj.setFirstName(null);
            } else {
                obj.setFirstName(json.getString("firstName"));
            }
        }
        if (json.has("middleName")) {
            if (json.isNull("middleName")) {
                obj.setMiddleName(null);
            } else {
                obj.setMiddleName(json.getString("middleName"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                obj.setLastName(null);
            } else {
                obj.setLastName(json.getString("lastName"));
            }
        }
        if (json.has("fullName")) {
            if (json.isNull("fullName")) {
                obj.setFullName(null);
            } else {
                obj.setFullName(json.getString("fullName"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.setType(null);
            } else {
                obj.setType(json.getString("type"));
            }
        }
        // verified has no null path through a setter, so an explicit null is rejected here before
        // any call.
        if (json.has("verified")) {
            if (json.isNull("verified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            } else {
                // getBoolean is used for the verified key; a value that is not a boolean makes it
                // throw JSONException.
                obj.setVerified(json.getBoolean("verified"));
            }
        }
        return obj;
    }

    // Reads an object from a JSON stream and copies it into the Realm.
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static NameRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are gathered on an unmanaged object first and written to the Realm only once the
        // whole JSON object has been read.
        final NameRecord obj = new NameRecord();
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys are matched exactly and case-sensitively against the Java-style names, such as
            // "firstName", not the column names in the schema.
            String name = reader.nextName();
            if (name.equals("firstName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setFirstName(reader.nextString());
                } else {
                    // The null token is consumed before the setter runs, so the reader stays
                    // positioned at the next name.
                    reader.skipValue();
                    obj.setFirstName(null);
                }
            } else if (name.equals("middleName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setMiddleName(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setMiddleName(null);
                }
            } else if (name.equals("lastName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setLastName(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setLastName(null);
                }
            } else if (name.equals("fullName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setFullName(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setFullName(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setType(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.setType(null);
                }
            } else if (name.equals("verified")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.setVerified(reader.nextBoolean());
                } else {
                    // The null is consumed before the exception, so the reader is not left
                    // pointing at the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
                }
            } else {
                // Unknown keys are skipped whole, nested values included, so extra JSON fields do
                // not stop parsing.
                reader.skipValue();
            }
        }
        // endObject is reached only after every name has been read, so it closes the object opened
        // by beginObject.
        reader.endObject();
        // The parsed object is copied in, and the returned value is the managed copy, not obj.
        return realm.copyToRealm(obj);
    }

    // Copies an object into the Realm, or returns it if it already belongs to it.
    public static NameRecord copyOrUpdate(Realm realm,
                                             NameEntityColumnInfo columnInfo,
                                             NameRecord object,
                                             boolean update,
                                             Map<RealmModel,RealmObjectProxy> cache,
                                             Set<ImportFlag> flags) {
        // Shortcut for live proxies: frozen objects and unmanaged objects skip it and are always
        // copied as new rows.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A proxy from a Realm on another thread cannot be read here, so the call fails
                // rather than copying.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object is already stored in this Realm, so it is
                // returned unchanged and no row is created.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so the same object reached twice within one
        // operation yields one copy, not two rows.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (NameRecord) cachedProxy;
        }

        NameRecord realmObject = null;
        final RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            // Object is already in the cache so return that
            realmObject = (NameRecord) cachedRealmObject;
        } else {
            // Every field is gathered into the builder first and the row is created in one step by
            // createNewObject.
            final Table table = realm.getTable(NameRecord.class);
            final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addString(columnInfo.firstNameIndex, object.getFirstName());
            builder.addString(columnInfo.middleNameIndex, object.getMiddleName());
            builder.addString(columnInfo.lastNameIndex, object.getLastName());
            builder.addString(columnInfo.fullNameIndex, object.getFullName());
            builder.addString(columnInfo.typeIndex, object.getType());
            // All six columns are always written from the source getters, whatever their values.
            builder.addBoolean(columnInfo.verifiedIndex, object.getVerified());

            // Create the underlying object and cache its proxy
            final UncheckedRow o = builder.createNewObject();
            final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The context is set just before new NameEntityRealmProxy() and cleared right after.
            // realm$injectObjectContext reads the realm, row, column info and flags from this
            // thread's object context, so the new proxy is bound to the row created above only
            // while the context holds it.
            context.set(realm, o, realm.getSchema().getColumnInfo(NameRecord.class), false, Collections.<String>emptyList());
            final NameEntityRealmProxy realmObjectCopy = new NameEntityRealmProxy();
            context.clear();
            // The source object is cached before returning, so later lookups within the same
            // operation return this proxy.
            cache.put(object, realmObjectCopy);
            realmObject = realmObjectCopy;
        }
        return realmObject;
    }

    // Inserts an object, writing only non-null strings.
    public static long insert(Realm realm, NameRecord object, Map<RealmModel,Long> cache) {
        // A live proxy from a Realm at the same path already has a row, so its existing key is
        // returned and nothing is written.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        // The row is created and its key cached before any field is written, so the cache maps the
        // object to its key even while the writes are under way.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$firstName = object.getFirstName();
        // Null strings are skipped here, so the column keeps whatever the new row was created
        // with. insertOrUpdate writes an explicit null instead.
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, objKey, realmGet$firstName, false);
        }
        String realmGet$middleName = object.getMiddleName();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.middleNameIndex, objKey, realmGet$middleName, false);
        }
        String realmGet$lastName = object.getLastName();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, objKey, realmGet$lastName, false);
        }
        String realmGet$fullName = object.getFullName();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullNameIndex, objKey, realmGet$fullName, false);
        }
        String realmGet$type = object.getType();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
        }
        // The boolean is always written, since it cannot be null and so has no skip case.
        boolean realmGet$verified = object.getVerified();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.verifiedIndex, objKey, realmGet$verified, false);
        return objKey;
    }

    // Inserts all objects not yet in the cache, writing only non-null strings.
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // The table pointer and column info are looked up once for the whole batch instead of once
        // for each object.
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        NameRecord object = null;
        while (objects.hasNext()) {
            object = (NameRecord) objects.next();
            // An object already in the cache, from earlier in this batch or an earlier call, is
            // skipped, so duplicates in the iterator make one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object that already belongs to this Realm is recorded with its existing
                    // key so later lookups find it, but it gets no new row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$firstName = object.getFirstName();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, objKey, realmGet$firstName, false);
                }
                String realmGet$middleName = object.getMiddleName();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.middleNameIndex, objKey, realmGet$middleName, false);
                }
                String realmGet$lastName = object.getLastName();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, objKey, realmGet$lastName, false);
                }
                String realmGet$fullName = object.getFullName();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullNameIndex, objKey, realmGet$fullName, false);
                }
                String realmGet$type = object.getType();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
                }
                boolean realmGet$verified = object.getVerified();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.verifiedIndex, objKey, realmGet$verified, false);
            }
        }
    }

    // Inserts an object, writing null for missing strings.
    public static long insertOrUpdate(Realm realm, NameRecord object, Map<RealmModel,Long> cache) {
        // Same fast path as insert: a live proxy of a Realm at the same path returns its key with
        // no writes.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        // A new row is created and cached before any field writes, as in insert.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$firstName = object.getFirstName();
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, objKey, realmGet$firstName, false);
        } else {
            // Unlike insert, a null string is written explicitly rather than left as the
            // new row holds it.
            Table.nativeSetNull(tableNativePtr, columnInfo.firstNameIndex, objKey, false);
        }
        String realmGet$middleName = object.getMiddleName();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.middleNameIndex, objKey, realmGet$middleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.middleNameIndex, objKey, false);
        }
        String realmGet$lastName = object.getLastName();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, objKey, realmGet$lastName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastNameIndex, objKey, false);
        }
        String realmGet$fullName = object.getFullName();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullNameIndex, objKey, realmGet$fullName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fullNameIndex, objKey, false);
        }
        String realmGet$type = object.getType();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, objKey, false);
        }
        boolean realmGet$verified = object.getVerified();
        // The boolean column is written unconditionally, as in insert.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.verifiedIndex, objKey, realmGet$verified, false);
        return objKey;
    }

    // Inserts all objects not yet in the cache, writing null for missing strings.
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Batch form of insertOrUpdate: lookups are done once, cached objects are skipped, and
        // every string column is written either as a value or as null.
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        NameRecord object = null;
        while (objects.hasNext()) {
            object = (NameRecord) objects.next();
            // Objects already cached are skipped, so each source object gets at most one row
            // across the batch.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Existing rows in this Realm are recorded by key and left unwritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$firstName = object.getFirstName();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, objKey, realmGet$firstName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstNameIndex, objKey, false);
                }
                String realmGet$middleName = object.getMiddleName();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.middleNameIndex, objKey, realmGet$middleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.middleNameIndex, objKey, false);
                }
                String realmGet$lastName = object.getLastName();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, objKey, realmGet$lastName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastNameIndex, objKey, false);
                }
                String realmGet$fullName = object.getFullName();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullNameIndex, objKey, realmGet$fullName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fullNameIndex, objKey, false);
                }
                String realmGet$type = object.getType();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, objKey, realmGet$type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, objKey, false);
                }
                boolean realmGet$verified = object.getVerified();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.verifiedIndex, objKey, realmGet$verified, false);
            }
        }
    }

    // Creates an unmanaged copy of an object.
    public static NameRecord createDetachedCopy(NameRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is counted from the first call: with maxDepth 0, an object at depth 0 is copied
        // and one at depth 1 yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final NameRecord unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: cached at minDepth 2 and met again at depth 3, so the cached copy is
                // returned as it is.
                return (NameRecord) cachedObject.object;
            }
            // Example: cached at minDepth 2 and now met at depth 1, so the same unmanaged object
            // is reused, its minDepth is lowered to 1, and its fields are copied again below.
            unmanagedObject = (NameRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new NameRecord();
            // Caching before the fields are copied records this depth at once, so later encounters
            // of the same object reuse this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Copy all fields.
        unmanagedObject.setFirstName(realmObject.getFirstName());
        unmanagedObject.setMiddleName(realmObject.getMiddleName());
        unmanagedObject.setLastName(realmObject.getLastName());
        unmanagedObject.setFullName(realmObject.getFullName());
        unmanagedObject.setType(realmObject.getType());
        unmanagedObject.setVerified(realmObject.getVerified());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy gives a fixed string instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like "NameEntity =
        // proxy[{firstName:Ann},{middleName:B},...,{verified:true}]", with the getters' current
        // values in schema order.
        StringBuilder stringBuilder = new StringBuilder("NameEntity");
        stringBuilder.append(" = proxy[");
        stringBuilder.append("{firstName:");
        stringBuilder.append(getFirstName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{middleName:");
        stringBuilder.append(getMiddleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(getLastName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullName:");
        stringBuilder.append(getFullName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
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
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the object key, the same identity fields equals
     * compares, so equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        // Standard 31-based combining; a null path or table name adds 0 to the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int: for key 5 the high bits are 0 and it adds 5, while for
        // key 4294967299 (0x100000003) the high word 1 is XORed in and it adds 2.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they share the proxy class, Realm path, frozen state, Realm
     * version, table name and object key, so two proxies of the same row from different versions
     * compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared, not instanceof, so a plain NameRecord with matching fields is
        // never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        NameEntityRealmProxy aNameEntity = (NameEntityRealmProxy)o;

        final BaseRealm otherRealm = aNameEntity.proxyState.getRealm$realm();
        final BaseRealm realm = proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen and a live view of the same row compare unequal even at the same path.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // The Realms' version IDs must match, so the same row seen at two different versions is
        // not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aNameEntity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is the last check and identifies the row within the table already matched
        // above.
        if (proxyState.getRow$realm().getObjectKey() != aNameEntity.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
