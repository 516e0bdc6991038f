/*
 * Maps the AccountRecord model onto the "Entity" table and back. Data enters through copyOrUpdate
 * in two ways: the JSON entry points first build an unmanaged object with read and hand it to the
 * realm, and the insert methods call copyOrUpdate directly. copyOrUpdate writes the scalar columns
 * through an OsObjectBuilder, wraps the new row with newProxy, and then refills the identities
 * list through IdentityEntityRealmProxy with a shared cache. createDetachedCopy runs the other
 * way, from a managed row to a plain AccountRecord. Each proxy instance reaches its row through
 * proxyState and columnInfo, which realm$injectObjectContext fills from the thread's object
 * context that newProxy prepares.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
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

import one.credify.storage.entity.AccountRecord;
import one.credify.storage.entity.IdentityRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of an AccountRecord (table "Entity", primary key id). The two codes are nullable
 * columns; identities is a LIST column whose objects are copied through IdentityEntityRealmProxy.
 * An unmanaged AccountRecord is read through its own accessors.
 */
public class EntityRealmProxy extends AccountRecord implements RealmObjectProxy, EntityFields {
    public static int initTrigger;
    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Supplies the column keys that every accessor uses; it is set together with proxyState by
     * realm$injectObjectContext.
     */
    private EntityColumnInfo columnInfo;
    /**
     * Must already be set when the constructor body runs, because the constructor calls it; until
     * realm$injectObjectContext fills it, it is null.
     */
    private ProxyState<AccountRecord> proxyState;

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 equals the number of persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Entity", false, 4, 0);
        // The flags after the type are primary key, indexed and required. id is a required primary
        // key, which read also enforces by rejecting a null or missing id.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, true);
        // Not required: an absent code is stored as null, not as "".
        builder.addPersistedProperty("invitation_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("recovery_code", RealmFieldType.STRING, false, false, false);
        // The list holds links to rows of the IdentityEntity table, not embedded copies.
        builder.addPersistedLinkProperty("identities", RealmFieldType.LIST, "IdentityEntity");
        return builder.build();
    }

    EntityRealmProxy() {
        // Ends the construction phase. From here on setString writes straight to the row, and
        // setId and setIdentities are no longer silently ignored.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Re-serializes the JSONObject and parses it again with the streaming reader, so that both
     * JSON entry points share read. An IOException from that parse is rethrown as a JSONException.
     */
    public static AccountRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        try {
            AccountRecord obj = read(realm, new JsonReader(new StringReader(json.toString())));
            return update ? realm.copyToRealmOrUpdate(obj) : realm.copyToRealm(obj);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Always creates a new object; unlike the JSONObject variant, it has no update option.
     */
    public static AccountRecord createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return realm.copyToRealm(read(realm, reader));
    }

    /** An unmanaged object from one JSON object; identities are created through their proxy. */
    private static AccountRecord read(Realm realm, JsonReader reader) throws IOException {
        AccountRecord obj = new AccountRecord();
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Peeked before dispatching on the name, so that a null can be consumed without
            // calling a typed reader such as nextString, which throws on a null token.
            boolean isNull = reader.peek() == JsonToken.NULL;
            if (name.equals("id") && isNull) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else if (isNull) {
                // A null for any other name is consumed. For the two codes it also sets the field
                // to null; a null identities value leaves the list as it was.
                reader.skipValue();
                if (name.equals("invitationCode")) {
                    obj.setInvitationCode(null);
                } else if (name.equals("recoveryCode")) {
                    obj.setRecoveryCode(null);
                }
            } else if (name.equals("id")) {
                obj.setId(reader.nextString());
                foundPrimaryKey = true;
            } else if (name.equals("invitationCode")) {
                obj.setInvitationCode(reader.nextString());
            } else if (name.equals("recoveryCode")) {
                obj.setRecoveryCode(reader.nextString());
            } else if (name.equals("identities")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // Each identity is written to the realm here, before its parent is copied.
                    // copyOrUpdate later finds these already managed in the same realm and links
                    // them without copying them again.
                    obj.getIdentities().add(IdentityEntityRealmProxy.createUsingJsonStream(realm, reader));
                }
                reader.endArray();
            } else {
                // Unknown names are skipped whole, nested objects and arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after the loop because the id may appear at any position among the keys.
        // Identities read before this point have already been created in the realm when this
        // throws.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return obj;
    }

    /**
     * With update set, the row with the same id is overwritten (or created); otherwise a new row is
     * made and a used id throws. The identities list is refilled with copies of the source's.
     */
    public static AccountRecord copyOrUpdate(Realm realm, EntityColumnInfo columnInfo, AccountRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed, non-frozen source from another thread is rejected, and one already in this
        // realm (same file path) is returned unchanged. Frozen objects skip this check and are
        // copied through their getters like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // The cache holds copies made earlier in the same call tree, so an object reached twice is
        // written only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AccountRecord) cachedRealmObject;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(AccountRecord.class), flags);
        builder.addString(columnInfo.idColumnIndex, object.getId());
        builder.addString(columnInfo.invitationCodeColumnIndex, object.getInvitationCode());
        builder.addString(columnInfo.recoveryCodeColumnIndex, object.getRecoveryCode());
        // Only the scalar columns go into the builder; the identities list is filled afterwards on
        // the managed copy.
        EntityRealmProxy realmObjectCopy = newProxy(realm, update ? builder.updateExistingTopLevelObject() : builder.createNewObject());
        // Cached before the identities are copied, so that a path leading back to this object
        // resolves to the copy instead of copying it again.
        cache.put(object, realmObjectCopy);

        RealmList<IdentityRecord> identities = realmObjectCopy.getIdentities();
        // Clearing matters in update mode, because an existing row's list is replaced rather than
        // appended to: a stored [A, B] with a source list [C] ends as [C].
        identities.clear();
        for (IdentityRecord item : object.getIdentities()) {
            RealmObjectProxy cached = cache.get(item);
            // Each identity is copied with the same update flag, cache and import flags, so nested
            // rows follow the same create-or-overwrite rule as this one.
            identities.add(cached != null ? (IdentityRecord) cached : IdentityEntityRealmProxy.copyOrUpdate(realm, (IdentityEntityColumnInfo) realm.getSchema().getColumnInfo(IdentityRecord.class), item, update, cache, flags));
        }
        return realmObjectCopy;
    }

    private static EntityRealmProxy newProxy(Realm realm, UncheckedRow row) {
        // The realm, row and column info reach the constructor through the thread's object
        // context, with default values not accepted and no excluded fields. Clearing the context
        // in finally keeps these values from reaching the next object built on this thread.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set(realm, row, realm.getSchema().getColumnInfo(AccountRecord.class), false, Collections.<String>emptyList());
            return new EntityRealmProxy();
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Returns the new row's object key and records it in cache under the source object.
     */
    public static long insert(Realm realm, AccountRecord object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, false);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            AccountRecord object = (AccountRecord) objects.next();
            // Objects already in the cache are skipped, so a source object given twice is inserted
            // once.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache, false);
            }
        }
    }

    public static long insertOrUpdate(Realm realm, AccountRecord object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, true);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            AccountRecord object = (AccountRecord) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache, true);
            }
        }
    }

    private static long insert(Realm realm, AccountRecord object, Map<RealmModel, Long> cache, boolean update) {
        // Each top-level object gets a fresh copy cache, so only its row key reaches the caller's
        // cache; nested rows are not recorded there.
        AccountRecord managed = copyOrUpdate(realm, (EntityColumnInfo) realm.getSchema().getColumnInfo(AccountRecord.class), object, update, new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
        long rowKey = ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey();
        cache.put(object, rowKey);
        return rowKey;
    }

    public static AccountRecord createDetachedCopy(AccountRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input or a depth past maxDepth yields null, which also ends the recursion into
        // identities.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AccountRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AccountRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (AccountRecord) cachedObject.object;
        } else {
            unmanagedObject = (AccountRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.setId(realmObject.getId());
        unmanagedObject.setInvitationCode(realmObject.getInvitationCode());
        unmanagedObject.setRecoveryCode(realmObject.getRecoveryCode());
        // Past maxDepth the list stays empty.
        if (currentDepth < maxDepth) {
            RealmList<IdentityRecord> identities = new RealmList<>();
            for (IdentityRecord item : realmObject.getIdentities()) {
                // Each identity is copied one level deeper with the shared cache, so an identity
                // reached twice maps to one unmanaged object.
                identities.add(IdentityEntityRealmProxy.createDetachedCopy(item, currentDepth + 1, maxDepth, cache));
            }
            unmanagedObject.setIdentities(identities);
        }
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once; later calls keep the existing state. Its values come from the context
        // that newProxy sets before constructing.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (EntityColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<AccountRecord>(this);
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

    /** Same rules as the other proxies: during construction only accepted defaults are written. */
    private void setString(long columnKey, String value) {
        // After construction, every write checks the realm and then goes straight to the row.
        // During construction, a value is written, marked as a default, only when defaults are
        // accepted. newProxy passes false, so for the proxies it makes such writes are dropped.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setString(columnKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setString(columnKey, row.getObjectKey(), value, true);
        }
    }

    @Override
    public String getId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.idColumnIndex);
    }

    @Override
    public void setId(String value) {
        // Ignored during construction. Afterwards it always throws once the realm passes its
        // validity check, because the primary key is fixed with the row.
        if (this.proxyState.isUnderConstruction()) {
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String getInvitationCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.invitationCodeColumnIndex);
    }

    @Override
    public void setInvitationCode(String value) {
        setString(this.columnInfo.invitationCodeColumnIndex, value);
    }

    @Override
    public String getRecoveryCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.recoveryCodeColumnIndex);
    }

    @Override
    public void setRecoveryCode(String value) {
        setString(this.columnInfo.recoveryCodeColumnIndex, value);
    }

    @Override
    public RealmList<IdentityRecord> getIdentities() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Returns a new list object on each call, backed by the row's stored list, so changes made
        // through it are written to the realm.
        return new RealmList<>(IdentityRecord.class, this.proxyState.getRow$realm().getModelList(this.columnInfo.identitiesColumnIndex), this.proxyState.getRealm$realm());
    }

    /** Outside construction the list's identities replace the stored ones (unmanaged ones are copied in). */
    @Override
    @SuppressWarnings("unchecked")
    public void setIdentities(RealmList value) {
        if (this.proxyState.isUnderConstruction()) {
            return;
        }
        // The stored list is cleared before adding, so passing null or an empty list leaves it
        // empty.
        RealmList<IdentityRecord> identities = getIdentities();
        identities.clear();
        if (value != null) {
            identities.addAll((RealmList<IdentityRecord>) value);
        }
    }
}
