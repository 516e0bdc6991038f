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
        implements RealmObjectProxy, r {

    static public int initTrigger = 0;
    private NameEntityColumnInfo g;
    private ProxyState<NameRecord> h;
    private static final OsObjectSchemaInfo i;

    static {
        // "NameEntity" is the table name, which differs from the Java class name. The count 6
        // matches the six properties added below.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("NameEntity", false, 6, 0);
        // All six properties are added with the same flags, and every setter in this class rejects
        // null.
        builder.addPersistedProperty("first_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("middle_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("last_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("full_name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("verified", RealmFieldType.BOOLEAN, false, false, true);
        i = builder.build();
    }

    @SuppressWarnings("cast")
    NameEntityRealmProxy() {
        // Relies on h having been set by realm$injectObjectContext before this body runs; with h
        // still null this line throws NullPointerException. Once construction is marked finished,
        // the setters stop writing default values and go through the checked row path instead.
        h.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns at once if h is already set, so a second call never rebinds the proxy to another
        // row.
        if (this.h != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.g = (NameEntityColumnInfo) context.getColumnInfo();
        this.h = new ProxyState<NameRecord>(this);
        h.setRealm$realm(context.getRealm());
        h.setRow$realm(context.getRow());
        h.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        h.setExcludeFields$realm(context.getExcludeFields());
    }

    // Returns the first name.
    @Override
    @SuppressWarnings("cast")
    public String f() {
        // The Realm is checked before every read, as in the getters below.
        h.getRealm$realm().checkIfValid();
        return (java.lang.String) h.getRow$realm().getString(g.a);
    }

    // Sets the first name.
    @Override
    public void c(String value) {
        // Setter letters pair with getters this way: c with f(), d with d(), e with c(), f with
        // e(), b with b(), a with a(). While under construction, a value is written only if
        // default values are accepted, and then as a default (last argument true). Otherwise the
        // call is ignored without error. After construction, the Realm is checked first and the
        // value goes straight to the row. Null is rejected in both paths.
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
            }
            row.getTable().setString(g.a, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'firstName' to null.");
        }
        h.getRow$realm().setString(g.a, value);
    }

    // Returns the middle name.
    @Override
    @SuppressWarnings("cast")
    public String d() {
        h.getRealm$realm().checkIfValid();
        return (java.lang.String) h.getRow$realm().getString(g.b);
    }

    // Sets the middle name.
    @Override
    public void d(String value) {
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'middleName' to null.");
            }
            row.getTable().setString(g.b, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'middleName' to null.");
        }
        h.getRow$realm().setString(g.b, value);
    }

    // Returns the last name.
    @Override
    @SuppressWarnings("cast")
    public String c() {
        h.getRealm$realm().checkIfValid();
        return (java.lang.String) h.getRow$realm().getString(g.c);
    }

    // Sets the last name.
    @Override
    public void e(String value) {
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
            }
            row.getTable().setString(g.c, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'lastName' to null.");
        }
        h.getRow$realm().setString(g.c, value);
    }

    // Returns the full name.
    @Override
    @SuppressWarnings("cast")
    public String e() {
        h.getRealm$realm().checkIfValid();
        return (java.lang.String) h.getRow$realm().getString(g.d);
    }

    // Sets the full name.
    @Override
    public void f(String value) {
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
            }
            row.getTable().setString(g.d, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'fullName' to null.");
        }
        h.getRow$realm().setString(g.d, value);
    }

    // Returns the type.
    @Override
    @SuppressWarnings("cast")
    public String b() {
        h.getRealm$realm().checkIfValid();
        return (java.lang.String) h.getRow$realm().getString(g.e);
    }

    // Sets the type.
    @Override
    public void b(String value) {
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.getTable().setString(g.e, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
        }
        h.getRow$realm().setString(g.e, value);
    }

    // Returns the verified flag.
    @Override
    @SuppressWarnings("cast")
    public boolean a() {
        h.getRealm$realm().checkIfValid();
        return (boolean) h.getRow$realm().getBoolean(g.f);
    }

    // Sets the verified flag.
    @Override
    public void a(boolean value) {
        // There is no null check here because a primitive boolean cannot be null.
        if (h.isUnderConstruction()) {
            if (!h.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = h.getRow$realm();
            row.getTable().setBoolean(g.f, row.getObjectKey(), value, true);
            return;
        }
        h.getRealm$realm().checkIfValid();
        h.getRow$realm().setBoolean(g.f, value);
    }

    // Schema of the NameEntity table.
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // The same instance is returned on every call; it is built once in the static block.
        return i;
    }

    // Creates a managed object from a JSON object.
    public static NameRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        final NameRecord obj = realm.createObjectInternal(NameRecord.class, true, excludeFields);
        final r objProxy = (r) obj;
        // Fields are set only for keys that are present, so an absent key leaves the field as
        // created. An explicit null is passed to the setter, and the setter's own check decides
        // what happens.
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                objProxy.c(null);
            } else {
                objProxy.c((String) json.getString("firstName"));
            }
        }
        if (json.has("middleName")) {
            if (json.isNull("middleName")) {
                objProxy.d(null);
            } else {
                objProxy.d((String) json.getString("middleName"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                objProxy.e(null);
            } else {
                objProxy.e((String) json.getString("lastName"));
            }
        }
        if (json.has("fullName")) {
            if (json.isNull("fullName")) {
                objProxy.f(null);
            } else {
                objProxy.f((String) json.getString("fullName"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.b(null);
            } else {
                objProxy.b((String) json.getString("type"));
            }
        }
        // A primitive boolean cannot take null, so a null here throws before any setter is called.
        if (json.has("verified")) {
            if (json.isNull("verified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
            } else {
                objProxy.a((boolean) json.getBoolean("verified"));
            }
        }
        return obj;
    }

    // Reads an object from a JSON stream and copies it into the Realm.
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static NameRecord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are collected into a plain NameRecord and copied into the Realm only at the end.
        // If anything throws during reading, this method has copied nothing into the Realm.
        final NameRecord obj = new NameRecord();
        final r objProxy = (r) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("firstName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.c((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.c(null);
                }
            } else if (name.equals("middleName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.d((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.d(null);
                }
            } else if (name.equals("lastName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.e((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.e(null);
                }
            } else if (name.equals("fullName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.f((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.f(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.b((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.b(null);
                }
            } else if (name.equals("verified")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.a((boolean) reader.nextBoolean());
                } else {
                    // The null token is consumed before throwing.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'verified' to null.");
                }
            } else {
                // Unknown names are skipped together with their whole value, including nested
                // objects and arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    // Copies an object into the Realm, or returns it if it already belongs to it.
    public static NameRecord copyOrUpdate(Realm realm,
                                             NameEntityColumnInfo columnInfo,
                                             NameRecord object,
                                             boolean update,
                                             Map<RealmModel,RealmObjectProxy> cache,
                                             Set<ImportFlag> flags) {
        // Frozen objects skip this block and are always copied. An object from another thread is
        // rejected before the path is compared, even when the path is the same. A managed object
        // from this same path is returned unchanged, and one from another path falls through and
        // is copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already made for it during this copy, so
        // an object met twice ends up as one row.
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
            final r realmObjectSource = (r) object;
            final Table table = realm.getTable(NameRecord.class);
            // Getter letters and column letters differ for the same field: f() goes to column a,
            // d() to b, c() to c, e() to d, b() to e and a() to f. Every method in this class
            // keeps this pairing, so a reordering must change both sides together.
            final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.addString(columnInfo.a, realmObjectSource.f());
            builder.addString(columnInfo.b, realmObjectSource.d());
            builder.addString(columnInfo.c, realmObjectSource.c());
            builder.addString(columnInfo.d, realmObjectSource.e());
            builder.addString(columnInfo.e, realmObjectSource.b());
            builder.addBoolean(columnInfo.f, realmObjectSource.a());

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
            // Recording the copy lets later references to the same source resolve to this row.
            cache.put(object, realmObjectCopy);
            realmObject = realmObjectCopy;
        }
        return realmObject;
    }

    // Inserts an object, writing only non-null strings.
    public static long insert(Realm realm, NameRecord object, Map<RealmModel,Long> cache) {
        // An unfrozen object already managed by a Realm at this path is not copied; its existing
        // object key is returned and no row is created.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        long objKey = OsObject.createRow(table);
        // The key goes into the cache before the fields are written.
        cache.put(object, objKey);
        String realmGet$firstName = ((r) object).f();
        // Null strings are skipped here, so the column keeps whatever the new row was created
        // with. The b variant writes an explicit null instead.
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.a, objKey, realmGet$firstName, false);
        }
        String realmGet$middleName = ((r) object).d();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.b, objKey, realmGet$middleName, false);
        }
        String realmGet$lastName = ((r) object).c();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, realmGet$lastName, false);
        }
        String realmGet$fullName = ((r) object).e();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.d, objKey, realmGet$fullName, false);
        }
        String realmGet$type = ((r) object).b();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
        }
        boolean realmGet$verified = ((r) object).a();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, realmGet$verified, false);
        return objKey;
    }

    // Inserts all objects not yet in the cache, writing only non-null strings.
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        NameRecord object = null;
        while (objects.hasNext()) {
            object = (NameRecord) objects.next();
            // Objects already in the cache, including repeats in the iterator, are skipped, so
            // each one gets at most one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from this path is cached with its existing key rather than
                    // copied.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$firstName = ((r) object).f();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.a, objKey, realmGet$firstName, false);
                }
                String realmGet$middleName = ((r) object).d();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.b, objKey, realmGet$middleName, false);
                }
                String realmGet$lastName = ((r) object).c();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, realmGet$lastName, false);
                }
                String realmGet$fullName = ((r) object).e();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.d, objKey, realmGet$fullName, false);
                }
                String realmGet$type = ((r) object).b();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
                }
                boolean realmGet$verified = ((r) object).a();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, realmGet$verified, false);
            }
        }
    }

    // Inserts an object, writing null for missing strings.
    public static long insertOrUpdate(Realm realm, NameRecord object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$firstName = ((r) object).f();
        if (realmGet$firstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.a, objKey, realmGet$firstName, false);
        } else {
            // Unlike the a variant, a null string is written explicitly rather than left as the
            // new row holds it.
            Table.nativeSetNull(tableNativePtr, columnInfo.a, objKey, false);
        }
        String realmGet$middleName = ((r) object).d();
        if (realmGet$middleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.b, objKey, realmGet$middleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.b, objKey, false);
        }
        String realmGet$lastName = ((r) object).c();
        if (realmGet$lastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, realmGet$lastName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.c, objKey, false);
        }
        String realmGet$fullName = ((r) object).e();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.d, objKey, realmGet$fullName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.d, objKey, false);
        }
        String realmGet$type = ((r) object).b();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
        }
        boolean realmGet$verified = ((r) object).a();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, realmGet$verified, false);
        return objKey;
    }

    // Inserts all objects not yet in the cache, writing null for missing strings.
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        final Table table = realm.getTable(NameRecord.class);
        final long tableNativePtr = table.getNativePtr();
        final NameEntityColumnInfo columnInfo = (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class);
        NameRecord object = null;
        while (objects.hasNext()) {
            object = (NameRecord) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$firstName = ((r) object).f();
                if (realmGet$firstName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.a, objKey, realmGet$firstName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.a, objKey, false);
                }
                String realmGet$middleName = ((r) object).d();
                if (realmGet$middleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.b, objKey, realmGet$middleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.b, objKey, false);
                }
                String realmGet$lastName = ((r) object).c();
                if (realmGet$lastName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.c, objKey, realmGet$lastName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.c, objKey, false);
                }
                String realmGet$fullName = ((r) object).e();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.d, objKey, realmGet$fullName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.d, objKey, false);
                }
                String realmGet$type = ((r) object).b();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
                }
                boolean realmGet$verified = ((r) object).a();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.f, objKey, realmGet$verified, false);
            }
        }
    }

    // Creates an unmanaged copy of an object.
    public static NameRecord createDetachedCopy(NameRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for null input, the result is null. With maxDepth 0, only the
        // top-level call at depth 0 produces a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final NameRecord unmanagedObject;
        // A cached copy is reused only when it was first reached at the same or a shallower depth.
        // Example: cached with minDepth 3 and met again at depth 1, the same object gets minDepth
        // 1 and its fields are copied again. Met at depth 3 or deeper, it is returned as it is.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (NameRecord) cachedObject.object;
            }
            unmanagedObject = (NameRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new NameRecord();
            // The cache is keyed by the managed source and records the depth at which it was first
            // copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Copy all fields.
        ((r) unmanagedObject).c(((r) realmObject).f());
        ((r) unmanagedObject).d(((r) realmObject).d());
        ((r) unmanagedObject).e(((r) realmObject).c());
        ((r) unmanagedObject).f(((r) realmObject).e());
        ((r) unmanagedObject).b(((r) realmObject).b());
        ((r) unmanagedObject).a(((r) realmObject).a());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // This is checked first so the getters below, which validate the Realm, are never reached
        // on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("NameEntity");
        stringBuilder.append(" = proxy[");
        stringBuilder.append("{firstName:");
        stringBuilder.append(f());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{middleName:");
        stringBuilder.append(d());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(c());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullName:");
        stringBuilder.append(e());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(b());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{verified:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return h;
    }

    /**
     * The hash is built from the Realm path, table name and object key only, so two proxies of the
     * same row hash alike. equals also compares frozen state and version, which only makes
     * equality stricter, so equal objects still share a hash.
     */
    @Override
    public int hashCode() {
        String realmName = h.getRealm$realm().getPath();
        String tableName = h.getRow$realm().getTable().getName();
        long objKey = h.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Example: key 0x100000002 gives high half 1 XOR low
        // half 2 = 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a plain NameRecord never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        NameEntityRealmProxy aNameEntity = (NameEntityRealmProxy)o;

        final BaseRealm otherRealm = aNameEntity.h.getRealm$realm();
        final BaseRealm realm = h.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // The same row read at two different versions is not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = h.getRow$realm().getTable().getName();
        String otherTableName = aNameEntity.h.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (h.getRow$realm().getObjectKey() != aNameEntity.h.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
