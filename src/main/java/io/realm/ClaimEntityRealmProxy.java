/*
 * Maps a claim record, four string columns keyed by claim name, onto a Realm table and back.
 * Static methods move data in through copyOrUpdate, the two insert forms, the two insertOrUpdate
 * forms and the JSON readers, and move data out through createDetachedCopy. Instance methods read
 * and write the backing row through proxyState and columnInfo. Each place that builds a proxy
 * first sets the thread's shared object context to a realm, row and column info, and clears it
 * afterwards, so that realm$injectObjectContext can bind the new instance to that row. The
 * caller-supplied caches map each source object to its result, so a source met twice in one call
 * is handled once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSharedRealm;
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

import one.credify.storage.claim.ClaimRecord;

/** Proxy for representation of claim record */
@SuppressWarnings("all")
public class ClaimEntityRealmProxy extends ClaimRecord implements RealmObjectProxy, ClaimEntityAccessor {

    static public int initTrigger;

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands back this same instance
     * on every call.
     */
    static private final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Copies the field values of a record into a plain, unmanaged ClaimRecord. Copies are shared
     * through the cache, keyed by the source object. Returns null once currentDepth passes
     * maxDepth, e.g. depth 3 with max 2. The cached minDepth is the shallowest depth at which a
     * source has been copied. A copy made at the same or a shallower depth is returned unchanged;
     * one made deeper is filled in again at this depth.
     */
    public static ClaimRecord createDetachedCopy(ClaimRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth) {
            return null;
        }
        // Check if object is already cached
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ClaimRecord unmanagedCopy;
        if (cachedObject == null) {
            unmanagedCopy = new ClaimRecord();
            // Reference the Unmanaged object
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedCopy));
        } else {
            // Check if the cached object needs to be updated
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at a depth no deeper than this one, so refilling would add
                // nothing.
                return (ClaimRecord)cachedObject.object;
            } else {
                unmanagedCopy = (ClaimRecord) cachedObject.object;
                // Lowering minDepth lets later visits at this depth or deeper reuse the copy
                // without refilling it.
                cachedObject.minDepth = currentDepth;
            }
        }

        // Reached for both fresh copies and refilled shallower ones; all four fields are plain
        // strings, so there is nothing further to descend into.
        unmanagedCopy.setClaimName(realmObject.getClaimName());
        unmanagedCopy.setClaimValue(realmObject.getClaimValue());
        unmanagedCopy.setClaimValueType(realmObject.getClaimValueType());
        unmanagedCopy.setScopeName(realmObject.getScopeName());

        return unmanagedCopy;
    }

    /**
     * Returns a managed record for newObject. An object already managed by a live, unfrozen realm
     * at the same path is returned as is, and one belonging to a realm on another thread is
     * rejected. With update true the row is looked up by claimName: if found, all four columns are
     * overwritten on that row; if not, the method falls through to creating a new row. Frozen or
     * unmanaged objects are always copied.
     */
    public static ClaimRecord copyOrUpdate(Realm realm, ClaimEntityColumnInfo columnInfo, ClaimRecord newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        if (newObject instanceof RealmObjectProxy &&
                !RealmObject.isFrozen(newObject) &&
                ((RealmObjectProxy)newObject).realmGet$proxyState().getRealm$realm() != null)
        {
            final BaseRealm otherRealm = ((RealmObjectProxy)newObject).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId)
            {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread but a different file path: the object falls through and is copied into
            // this realm.
            if (otherRealm.getPath().equals(realm.getPath()))
            {
                return newObject;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds at most one managed result per source, so a repeated source returns the
        // proxy made earlier in this call.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null)
        {
            return (ClaimRecord)cachedRealmObject;
        }
        ClaimRecord realmObject = null;
        if (update)
        {
            Table table = realm.getTable(ClaimRecord.class);
            // claimNameIndex is the primary key column, so at most one row can match.
            long rowIndex = table.findFirstString(columnInfo.claimNameIndex, newObject.getClaimName());
            if (rowIndex == Table.NO_MATCH)
            {
                // No row carries this key, so the update becomes a plain create in the else branch
                // below.
                update = false;
            }
            else
            {
                try
                {
                    // The context must be set before the proxy is built so it binds to the found
                    // row; the finally clears it even if construction throws, so no later creation
                    // picks up this stale row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new ClaimEntityRealmProxy();
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                }
                finally
                {
                    objectContext.clear();
                }
            }
        }

        if (update)
        {
            Table table = realm.getTable(ClaimRecord.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addString(columnInfo.claimNameIndex, newObject.getClaimName());
            builder.addString(columnInfo.claimValueIndex, newObject.getClaimValue());
            builder.addString(columnInfo.claimValueTypeIndex, newObject.getClaimValueType());
            builder.addString(columnInfo.scopeNameIndex, newObject.getScopeName());
            // Overwrites the matched row in place; the proxy built above is already bound to it
            // and is what gets returned.
            builder.updateExistingTopLevelObject();
        }
        else
        {
            cachedRealmObject = cache.get(newObject);
            if (cachedRealmObject != null)
            {
                realmObject = (ClaimRecord) cachedRealmObject;
            }
            else
            {
                Table table = realm.getTable(ClaimRecord.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addString(columnInfo.claimNameIndex, newObject.getClaimName());
                builder.addString(columnInfo.claimValueIndex, newObject.getClaimValue());
                builder.addString(columnInfo.claimValueTypeIndex, newObject.getClaimValueType());
                builder.addString(columnInfo.scopeNameIndex, newObject.getScopeName());
                // The row is created with the claimName value added above as its primary key.
                UncheckedRow row = builder.createNewObject();
                final BaseRealm.RealmObjectContext rowContext = BaseRealm.objectContext.get();
                // Column info is fetched from the realm schema here rather than taken from the
                // columnInfo parameter.
                rowContext.set(realm, row, realm.getSchema().getColumnInfo(ClaimRecord.class), false, Collections.<String> emptyList());
                realmObject = new ClaimEntityRealmProxy();
                rowContext.clear();
                cache.put(newObject, (RealmObjectProxy) realmObject);
            }
        }

        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls, without building a proxy,
     * and returns the object key of its row. An object already managed by a realm at this path
     * returns its existing key. A claimName already in the table raises the duplicate primary key
     * error, so this form never overwrites a row. A null claimName skips the lookup and a row is
     * created with a null key. Null field values are simply not written.
     */
    public static long insert(Realm realm, ClaimRecord object, Map<RealmModel,Long> cache)
    {
        if (object instanceof RealmObjectProxy &&
                !RealmObject.isFrozen(object) &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(
                realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ClaimRecord.class);
        long tableNativePtr = table.getNativePtr();
        ClaimEntityColumnInfo columnInfo = (ClaimEntityColumnInfo)realm.getSchema().getColumnInfo(ClaimRecord.class);
        long pkColumnIndex = columnInfo.claimNameIndex;
        String primaryKeyValue = object.getClaimName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null)
        {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }

        if (rowIndex == Table.NO_MATCH)
        {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        else
        {
            // Plain insert treats an existing key as an error, which separates it from
            // insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recording the row key lets a caller resolve this source object to its row later.
        cache.put(object, rowIndex);
        String claimValue = object.getClaimValue();
        // Null is skipped rather than written, so a freshly created row keeps whatever the table
        // supplies for that column.
        if (claimValue != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.claimValueIndex, rowIndex, claimValue, false);
        }
        String claimValueType = object.getClaimValueType();
        if (claimValueType != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, claimValueType, false);
        }
        String scopeName = object.getScopeName();
        if (scopeName != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, scopeName, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert with the same per-object rules. The table, native pointer and column
     * info are looked up once for the whole iterator. An object already present as a key in the
     * cache is skipped, and one managed by this realm only has its existing key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache)
    {
        Table table = realm.getTable(ClaimRecord.class);
        long tableNativePtr = table.getNativePtr();
        ClaimEntityColumnInfo columnInfo = (ClaimEntityColumnInfo)realm.getSchema().getColumnInfo(ClaimRecord.class);
        long pkColumnIndex = columnInfo.claimNameIndex;
        ClaimRecord object = null;
        while (objects.hasNext())
        {
            object = (ClaimRecord)objects.next();
            if(!(cache.containsKey(object)))
            {
                if (object instanceof RealmObjectProxy &&
                        !RealmObject.isFrozen(object) &&
                        ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null &&
                        ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(
                        realm.getPath()))
                {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = object.getClaimName();
                if (primaryKeyValue != null)
                {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH)
                {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                else
                {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String claimValue = object.getClaimValue();
                if (claimValue != null)
                {
                    Table.nativeSetString(tableNativePtr, columnInfo.claimValueIndex, rowIndex, claimValue, false);
                }
                String claimValueType = object.getClaimValueType();
                if (claimValueType != null)
                {
                    Table.nativeSetString(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, claimValueType, false);
                }
                String scopeName = object.getScopeName();
                if (scopeName != null)
                {
                    Table.nativeSetString(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, scopeName, false);
                }
            }
        }
    }

    /**
     * Like the single-object insert, except that an existing row with the same claimName is reused
     * and overwritten instead of raising an error. Null values are written as nulls, so the row
     * ends up matching the object; for example, a stored scopeName is cleared when the object's
     * scopeName is null.
     */
    public static long insertOrUpdate(Realm realm, ClaimRecord object, Map<RealmModel,Long> cache)
    {
        if (object instanceof RealmObjectProxy &&
                !RealmObject.isFrozen(object) &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ClaimRecord.class);
        long tableNativePtr = table.getNativePtr();
        ClaimEntityColumnInfo columnInfo = (ClaimEntityColumnInfo) realm.getSchema().getColumnInfo(ClaimRecord.class);
        long pkColumnIndex = columnInfo.claimNameIndex;
        String primaryKeyValue = object.getClaimName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null)
        {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A match falls through with its existing row key, and the column writes below overwrite
        // that row.
        if (rowIndex == Table.NO_MATCH)
        {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }

        cache.put(object, rowIndex);
        String claimValue = object.getClaimValue();
        if (claimValue != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.claimValueIndex, rowIndex,
            claimValue, false);
        }
        else
        {
            // An explicit null is needed because the row may be a reused one still holding an old
            // value.
            Table.nativeSetNull(tableNativePtr, columnInfo.claimValueIndex, rowIndex, false);
        }
        String claimValueType = object.getClaimValueType();
        if (claimValueType != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, claimValueType, false);
        }
        else
        {
            Table.nativeSetNull(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, false);
        }
        String scopeName = object.getScopeName();
        if (scopeName != null)
        {
            Table.nativeSetString(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, scopeName, false);
        }
        else
        {
            Table.nativeSetNull(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table, native pointer and column info are looked up once.
     * Objects already present as keys in the cache are skipped, and objects managed by this realm
     * only have their keys recorded. Every other object gets its row found or created by
     * claimName, and all three non-key columns are written, with nulls cleared.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache)
    {
        Table table = realm.getTable(ClaimRecord.class);
        long tableNativePtr = table.getNativePtr();
        ClaimEntityColumnInfo columnInfo = (ClaimEntityColumnInfo) realm.getSchema().getColumnInfo(ClaimRecord.class);
        long pkColumnIndex = columnInfo.claimNameIndex;
        ClaimRecord object = null;
        while (objects.hasNext())
        {
            object = (ClaimRecord)objects.next();
            if(cache.containsKey(object))
            {
                continue;
            }
            if (object instanceof RealmObjectProxy &&
                    !RealmObject.isFrozen(object) &&
                    ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null &&
                    ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
            {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            String primaryKeyValue = object.getClaimName();
            if (primaryKeyValue != null)
            {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH)
            {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }

            cache.put(object, rowIndex);
            String claimValue = object.getClaimValue();
            if (claimValue != null)
            {
                Table.nativeSetString(tableNativePtr, columnInfo.claimValueIndex, rowIndex, claimValue, false);
            }
            else
            {
                Table.nativeSetNull(tableNativePtr, columnInfo.claimValueIndex, rowIndex, false);
            }
            String claimValueType = object.getClaimValueType();
            if (claimValueType != null)
            {
                Table.nativeSetString(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, claimValueType, false);
            }
            else
            {
                Table.nativeSetNull(tableNativePtr, columnInfo.claimValueTypeIndex, rowIndex, false);
            }
            String scopeName = object.getScopeName();
            if (scopeName != null)
            {
                Table.nativeSetString(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, scopeName, false);
            }
            else
            {
                Table.nativeSetNull(tableNativePtr, columnInfo.scopeNameIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds or updates a managed record from a JSON object. With update true and a non-null
     * claimName that matches a row, the proxy binds to that row. Otherwise a new object is created
     * with claimName as its primary key, and a JSON object without a claimName key throws. Only
     * keys present in the JSON are applied: an absent key leaves the field as it is, and a JSON
     * null is passed to the setter as null.
     */
    public static ClaimRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        ClaimRecord obj = null;
        if (update) {
            Table table = realm.getTable(ClaimRecord.class);
            long pkColumnIndex = ((ClaimEntityColumnInfo) realm.getSchema().getColumnInfo(ClaimRecord.class)).claimNameIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key is never looked up, so with update true it still goes on to create a
            // new object.
            if (!json.isNull("claimName")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("claimName"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ClaimRecord.class), false, Collections.<String> emptyList());
                    obj = new ClaimEntityRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (!(json.has("claimName")))
            {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'claimName'.");
            }
            if (json.isNull("claimName")) {
                // A JSON null primary key is passed on as null when the object is created.
                obj = realm.createObjectInternal(ClaimRecord.class, null, true, excludeFields);
            } else {
                obj = realm.createObjectInternal(ClaimRecord.class, json.getString("claimName"), true, excludeFields);
            }
        }

        if (json.has("claimValue"))
        {
            if (json.isNull("claimValue"))
            {
                // When obj is a ClaimEntityRealmProxy, this setter rejects null with
                // IllegalArgumentException, as the setters further down show.
                obj.setClaimValue(null);
            }
            else
            {
                obj.setClaimValue(json.getString("claimValue"));
            }
        }
        if (json.has("claimValueType"))
        {
            if (json.isNull("claimValueType"))
            {
                obj.setClaimValueType(null);
            }
            else
            {
                obj.setClaimValueType(json.getString("claimValueType"));
            }
        }
        if (json.has("scopeName"))
        {
            if (json.isNull("scopeName"))
            {
                obj.setScopeName(null);
            }
            else
            {
                obj.setScopeName(json.getString("scopeName"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged ClaimRecord and then copies it into the realm with
     * no import flags. Unknown keys are skipped. The claimName key must appear, even with a null
     * value; if it is absent, IllegalArgumentException is thrown only after the whole object has
     * been read.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ClaimRecord createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean foundPrimaryKey = false;
        ClaimRecord obj = new ClaimRecord();
        reader.beginObject();
        while (reader.hasNext())
        {
            String name = reader.nextName();
            if (name.equals("claimName"))
            {
                if (reader.peek() != JsonToken.NULL)
                {
                    obj.setClaimName(reader.nextString());
                }
                else
                {
                    // A null token still has to be consumed, or the next nextName call would land
                    // on the value instead of a name.
                    reader.skipValue();
                    obj.setClaimName(null);
                }
                // The flag is set even for a null value, because only the key's presence is
                // required here.
                foundPrimaryKey = true;
            }
            else if (name.equals("claimValue"))
            {
                if (reader.peek() != JsonToken.NULL)
                {
                    obj.setClaimValue(reader.nextString());
                }
                else
                {
                    reader.skipValue();
                    obj.setClaimValue(null);
                }
            }
            else if (name.equals("claimValueType"))
            {
                if (reader.peek() != JsonToken.NULL)
                {
                    obj.setClaimValueType(reader.nextString());
                }
                else
                {
                    reader.skipValue();
                    obj.setClaimValueType(null);
                }
            }
            else if (name.equals("scopeName"))
            {
                if (reader.peek() != JsonToken.NULL)
                {
                    obj.setScopeName(reader.nextString());
                }
                else
                {
                    reader.skipValue();
                    obj.setScopeName(null);
                }
            }
            else
            {
                // Skips the whole value of an unknown key, including any nested object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!(foundPrimaryKey))
        {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'claimName'.");
        }
        // copyToRealm returns the managed copy, and that copy replaces the unmanaged reference
        // that is returned.
        obj = realm.copyToRealm(obj, new ImportFlag[0]);
        return obj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Declares table "ClaimEntity" with four persisted and no computed properties. The stored
     * column names are snake_case and differ from the Java property names, which the JSON readers
     * use instead. The flags mark claim_name as the primary key and all four columns as required,
     * which matches the setters refusing null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ClaimEntity", false, 4, 0);
        builder.addPersistedProperty("claim_name", RealmFieldType.STRING, true, false, true);
        builder.addPersistedProperty("claim_value", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("claim_value_type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("scope_name", RealmFieldType.STRING, false, false, true);

        return builder.build();
    }

    /**
     * Binds this proxy to the realm, row, column info, default-value flag and excluded fields held
     * in the thread's current object context. It returns early once proxyState exists, so a second
     * call cannot rebind the proxy to another row. It must run while a creation site has the
     * context set.
     */
    @Override
    public void realm$injectObjectContext()
    {
        if (this.proxyState != null)
        {
            return;
        }
        final BaseRealm.RealmObjectContext context;
        context = BaseRealm.objectContext.get();
        this.columnInfo = (ClaimEntityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String getClaimName()
    {
        // checkIfValid guards against reading through a closed realm or from the wrong thread
        // before the row is touched.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.claimNameIndex);
    }

    /**
     * The primary key cannot be changed. While the object is under construction the call does
     * nothing, because the key was already fixed when the row was created. After construction it
     * checks validity and then always throws RealmException.
     */
    @Override
    public void setClaimName(String value)
    {
        if (this.proxyState.isUnderConstruction())
        {
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'claimName' cannot be changed after object was created.");
    }

    @Override
    public String getClaimValue()
    {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.claimValueIndex);
    }

    /**
     * Has two modes. During construction the value is written only when default values are
     * accepted, and the write goes through the table with the default flag set. After construction
     * the value goes straight to the row after a validity check. Both modes reject null.
     */
    @Override
    public void setClaimValue(String value)
    {
        if (this.proxyState.isUnderConstruction())
        {
            // Without acceptance the call returns without writing, so the row keeps what it
            // already holds.
            if (!this.proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value != null)
            {
                // The trailing true marks the write as a default value, not an explicit change.
                row.getTable().setString(this.columnInfo.claimValueIndex, row.getObjectKey(), value, true);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'claimValue' to null.");
            }
        }
        else
        {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value != null)
            {
                this.proxyState.getRow$realm().setString(this.columnInfo.claimValueIndex, value);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'claimValue' to null.");
            }
        }
    }

    @Override
    public String getClaimValueType()
    {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.claimValueTypeIndex);
    }

    /**
     * Same two construction modes and null rule as setClaimValue, applied to the claimValueType
     * column.
     */
    @Override
    public void setClaimValueType(String value)
    {
        if (this.proxyState.isUnderConstruction())
        {
            if (!this.proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value != null)
            {
                row.getTable().setString(this.columnInfo.claimValueTypeIndex, row.getObjectKey(), value, true);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'claimValueType' to null.");
            }
        }
        else
        {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value != null)
            {
                this.proxyState.getRow$realm().setString(this.columnInfo.claimValueTypeIndex, value);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'claimValueType' to null.");
            }
        }
    }

    @Override
    public String getScopeName()
    {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.scopeNameIndex);
    }

    /**
     * Same two construction modes and null rule as setClaimValue, applied to the scopeName column.
     */
    @Override
    public void setScopeName(String value)
    {
        if (this.proxyState.isUnderConstruction())
        {
            if (!this.proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value != null)
            {
                row.getTable().setString(this.columnInfo.scopeNameIndex, row.getObjectKey(), value, true);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'scopeName' to null.");
            }
        }
        else
        {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value != null)
            {
                this.proxyState.getRow$realm().setString(this.columnInfo.scopeNameIndex, value);
            }
            else
            {
                throw new IllegalArgumentException("Trying to set non-nullable field 'scopeName' to null.");
            }
        }
    }

    /**
     * Returns "Invalid object" when the record is no longer valid; otherwise each getter reads its
     * column live from the row, for example "ClaimEntity = proxy[{claimName:a},...]".
     */
    @Override
    public String toString()
    {
        if (!(RealmObject.isValid(this)))
        {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClaimEntity = proxy[");
        stringBuilder.append("{claimName:");
        stringBuilder.append(getClaimName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{claimValue:");
        stringBuilder.append(getClaimValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{claimValueType:");
        stringBuilder.append(getClaimValueType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scopeName:");
        stringBuilder.append(getScopeName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState()
    {
        return this.proxyState;
    }

    /**
     * Column indexes resolved for this realm's schema, set together with proxyState during
     * injection.
     */
    private ClaimEntityColumnInfo columnInfo;
    /**
     * Links this proxy to its realm and row; every accessor dereferences it.
     */
    private ProxyState proxyState;

    /**
     * Package-private, so only code in io.realm can create a proxy, and the static methods above
     * do so with the object context set.
     */
    ClaimEntityRealmProxy()
    {
        proxyState.setConstructionFinished();
    }

    /**
     * Mixes the realm path, table name and object key using the 17 and 31 scheme, the same fields
     * equals compares, so equal proxies hash alike. The long key is folded by XOR of its high and
     * low halves; a key of 5 contributes 5.
     */
    @Override
    public int hashCode()
    {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the exact same class, so a plain ClaimRecord never
     * equals a proxy, and when they share the realm path, frozen state, realm version, table name
     * and object key.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null)
        {
            return false;
        }
        if (ClaimEntityRealmProxy.class != o.getClass())
        {
            return false;
        }
        ClaimEntityRealmProxy aClaimEntity = (ClaimEntityRealmProxy)o;
        BaseRealm otherRealm = aClaimEntity.proxyState.getRealm$realm();
        BaseRealm realm = this.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if ((path1 != null) ? !path1.equals(path2) : (path2 != null))
        {
            return false;
        }
        boolean frozen1 = realm.isFrozen();
        boolean frozen2 = otherRealm.isFrozen();
        if (frozen1 != frozen2)
        {
            return false;
        }
        OsSharedRealm sharedRealm1 = realm.sharedRealm;
        OsSharedRealm sharedRealm2 = otherRealm.sharedRealm;
        // Rows from the same file read at different versions are treated as different objects.
        if (!sharedRealm1.getVersionID().equals(sharedRealm2.getVersionID()))
        {
            return false;
        }
        String tableName1 = this.proxyState.getRow$realm().getTable().getName();
        String tableName2 = aClaimEntity.proxyState.getRow$realm().getTable().getName();
        if ((tableName1 != null) ? !tableName1.equals(tableName2) : (tableName2 != null))
        {
            return false;
        }
        // With the same file, version and table, the object key alone identifies the row.
        if (this.proxyState.getRow$realm().getObjectKey() != aClaimEntity.proxyState.getRow$realm().getObjectKey())
        {
            return false;
        }
        return true;
    }
}
