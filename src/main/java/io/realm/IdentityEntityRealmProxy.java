/*
 * Maps the IdentityRecord model onto the "IdentityEntity" table and back, using the same entry
 * points as the account proxy. JSON goes through read into an unmanaged object and then into the
 * realm, while the insert methods call copyOrUpdate directly. copyOrUpdate writes the six scalar
 * columns through an OsObjectBuilder and wraps the row with newProxy. It then fills three link
 * lists and two single links through the proxy of each nested type, with one shared cache so that
 * an object reached twice is written once. createDetachedCopy walks the same links the other way
 * under a depth limit, and instance accessors reach the row through proxyState and columnInfo,
 * with getList/setList and getLink/setLink holding the shared rules.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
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

import one.credify.storage.entity.AddressRecord;
import one.credify.storage.entity.GiidRecord;
import one.credify.storage.entity.IdentityRecord;
import one.credify.storage.entity.NameRecord;
import one.credify.storage.entity.PhoneRecord;
import one.credify.storage.entity.VerifiedValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of an IdentityRecord (table "IdentityEntity", primary key id). The names, phones
 * and single profile list are LIST columns, address and giid OBJECT links; their objects are copied
 * through their own proxies. An unmanaged IdentityRecord is read through its own accessors.
 */
public class IdentityEntityRealmProxy extends IdentityRecord implements RealmObjectProxy, IdentityEntityAccessor {
    public static int initTrigger;
    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Supplies the column keys used by every accessor; it is set together with proxyState by
     * realm$injectObjectContext.
     */
    private IdentityEntityColumnInfo columnInfo;
    /**
     * Must already be set when the constructor body runs, because the constructor calls it.
     */
    private ProxyState<IdentityRecord> proxyState;

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 11 equals the number of persisted properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("IdentityEntity", false, 11, 0);
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, false, true);
        // These four plain strings are all required (the last flag), so none may be null; read
        // enforces this by rejecting a JSON null for them.
        builder.addPersistedProperty("category", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("source", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("hash", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("securing_status", RealmFieldType.STRING, false, false, true);
        // Each LIST property holds links to rows of the named table; copyOrUpdate fills them
        // through the matching proxies.
        builder.addPersistedLinkProperty("names", RealmFieldType.LIST, "NameEntity");
        builder.addPersistedLinkProperty("phones", RealmFieldType.LIST, "PhoneEntity");
        builder.addPersistedLinkProperty("single_profile_list", RealmFieldType.LIST, "SingleProfileEntity");
        // The OBJECT links are single references that may be empty; they are the only fields for
        // which read accepts a JSON null.
        builder.addPersistedLinkProperty("address", RealmFieldType.OBJECT, "AddressEntity");
        builder.addPersistedLinkProperty("giid", RealmFieldType.OBJECT, "GIIDEntity");
        builder.addPersistedProperty("is_obsoleted", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    IdentityEntityRealmProxy() {
        // Ends construction. After this the setters write to the row, and setId, setList and
        // setLink are no longer ignored.
        this.proxyState.setConstructionFinished();
    }

    /**
     * Re-serializes the JSONObject so that both JSON entry points share read, and rethrows an
     * IOException as a JSONException. With update set, a row with the same id is overwritten.
     */
    public static IdentityRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        try {
            IdentityRecord obj = read(realm, new JsonReader(new StringReader(json.toString())));
            return update ? realm.copyToRealmOrUpdate(obj) : realm.copyToRealm(obj);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Always creates a new object; there is no update option here.
     */
    public static IdentityRecord createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return realm.copyToRealm(read(realm, reader));
    }

    /**
     * An unmanaged object from one JSON object; nested objects are created in the realm through
     * their proxies. The primary key must be present; unknown names are skipped.
     */
    private static IdentityRecord read(Realm realm, JsonReader reader) throws IOException {
        IdentityRecord obj = new IdentityRecord();
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null address or giid is consumed and leaves that link empty on the unmanaged
            // object.
            if (reader.peek() == JsonToken.NULL && (name.equals("address") || name.equals("giid"))) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NULL) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
            } else if (name.equals("id")) {
                obj.setId(reader.nextString());
                foundPrimaryKey = true;
            } else if (name.equals("category")) {
                obj.setCategory(reader.nextString());
            } else if (name.equals("source")) {
                obj.setSource(reader.nextString());
            } else if (name.equals("hash")) {
                obj.setHash(reader.nextString());
            } else if (name.equals("securingStatus")) {
                obj.setSecuringStatus(reader.nextString());
            } else if (name.equals("isObsoleted")) {
                // nextBoolean needs a JSON true or false token; a string such as "true" makes the
                // reader throw.
                obj.setObsoleted(reader.nextBoolean());
            } else if (name.equals("address")) {
                // Nested objects are created in the realm while the parent is still unmanaged.
                // copyOrUpdate later finds them managed in the same realm and links them directly.
                obj.setAddress(AddressEntityRealmProxy.createUsingJsonStream(realm, reader));
            } else if (name.equals("giid")) {
                obj.setGiid(GIIDEntityProxy.createUsingJsonStream(realm, reader));
            } else if (name.equals("names") || name.equals("phones") || name.equals("singleProfileList")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    if (name.equals("names")) {
                        obj.getNames().add(NameEntityRealmProxy.createUsingJsonStream(realm, reader));
                    } else if (name.equals("phones")) {
                        obj.getPhones().add(PhoneEntityRealmProxy.createUsingJsonStream(realm, reader));
                    } else {
                        obj.getSingleProfileList().add(SingleProfileEntityRealmProxy.createUsingJsonStream(realm, reader));
                    }
                }
                reader.endArray();
            } else {
                // Unknown names are skipped whole.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after the loop because the id may come at any position. Nested objects read
        // before the failure have already been created in the realm when this throws.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return obj;
    }

    /**
     * With update set, the row with the same id is overwritten (or created); otherwise a new row is
     * made and a used id throws. The lists are refilled with copies of the source's objects.
     */
    public static IdentityRecord copyOrUpdate(Realm realm, IdentityEntityColumnInfo columnInfo, IdentityRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Same early exits as the account proxy: a managed object from another thread throws, and
        // one already in this realm is returned unchanged. Frozen objects skip this check and are
        // copied through their getters.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Copies made earlier in the same call tree are reused, which prevents repeated writes and
        // endless recursion on cycles.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (IdentityRecord) cachedRealmObject;
        }
        Table table = realm.getTable(IdentityRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.idIndex, object.getId());
        builder.addString(columnInfo.categoryIndex, object.getCategory());
        builder.addString(columnInfo.sourceIndex, object.getSource());
        builder.addString(columnInfo.hashIndex, object.getHash());
        builder.addString(columnInfo.securingStatusIndex, object.getSecuringStatus());
        // Only the six scalar columns go through the builder; lists and links are set on the
        // managed copy below, once it exists.
        builder.addBoolean(columnInfo.isObsoletedIndex, object.isObsoleted());
        IdentityEntityRealmProxy realmObjectCopy = newProxy(realm, update ? builder.updateExistingTopLevelObject() : builder.createNewObject());
        // Cached before the nested objects are copied, so that a path leading back to this
        // identity resolves to this copy.
        cache.put(object, realmObjectCopy);

        RealmList<NameRecord> names = realmObjectCopy.getNames();
        // Clearing each list first makes update mode replace the stored elements: a stored [A, B]
        // with a source [C] ends as [C]. Each element comes from the cache or from its own proxy's
        // copyOrUpdate with the same update flag and import flags.
        names.clear();
        for (NameRecord item : object.getNames()) {
            RealmObjectProxy cached = cache.get(item);
            names.add(cached != null ? (NameRecord) cached : NameEntityRealmProxy.copyOrUpdate(realm, (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class), item, update, cache, flags));
        }
        RealmList<PhoneRecord> phones = realmObjectCopy.getPhones();
        phones.clear();
        for (PhoneRecord item : object.getPhones()) {
            RealmObjectProxy cached = cache.get(item);
            phones.add(cached != null ? (PhoneRecord) cached : PhoneEntityRealmProxy.copyOrUpdate(realm, (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class), item, update, cache, flags));
        }
        RealmList<VerifiedValue> singleProfileList = realmObjectCopy.getSingleProfileList();
        singleProfileList.clear();
        for (VerifiedValue item : object.getSingleProfileList()) {
            RealmObjectProxy cached = cache.get(item);
            singleProfileList.add(cached != null ? (VerifiedValue) cached : SingleProfileEntityRealmProxy.copyOrUpdate(realm, (SingleProfileEntityColumnInfo) realm.getSchema().getColumnInfo(VerifiedValue.class), item, update, cache, flags));
        }
        AddressRecord address = object.getAddress();
        // Each single link uses the cached copy when there is one, and otherwise copies its target
        // through that type's proxy. The setter then only stores the link, because the target
        // already lives in this realm.
        if (address == null || cache.get(address) != null) {
            realmObjectCopy.setAddress((AddressRecord) cache.get(address));
        } else {
            realmObjectCopy.setAddress(AddressEntityRealmProxy.copyOrUpdate(realm, (AddressEntityColumnInfo) realm.getSchema().getColumnInfo(AddressRecord.class), address, update, cache, flags));
        }
        GiidRecord giid = object.getGiid();
        if (giid == null || cache.get(giid) != null) {
            realmObjectCopy.setGiid((GiidRecord) cache.get(giid));
        } else {
            realmObjectCopy.setGiid(GIIDEntityProxy.copyOrUpdate(realm, (GiidEntityColumnInfo) realm.getSchema().getColumnInfo(GiidRecord.class), giid, update, cache, flags));
        }
        return realmObjectCopy;
    }

    /**
     * The realm, row and column info reach the constructor through the thread's object context,
     * with defaults not accepted and no excluded fields. Clearing it in finally keeps them from
     * reaching the next object built on this thread.
     */
    private static IdentityEntityRealmProxy newProxy(Realm realm, UncheckedRow row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set(realm, row, realm.getSchema().getColumnInfo(IdentityRecord.class), false, Collections.<String>emptyList());
            return new IdentityEntityRealmProxy();
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Returns the new row's object key and records it in cache under the source object.
     */
    public static long insert(Realm realm, IdentityRecord object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, false);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            IdentityRecord object = (IdentityRecord) objects.next();
            // Objects already in the cache are skipped, so an object given twice is inserted once.
            if (!cache.containsKey(object)) {
                insert(realm, object, cache, false);
            }
        }
    }

    public static long insertOrUpdate(Realm realm, IdentityRecord object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, true);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        while (objects.hasNext()) {
            IdentityRecord object = (IdentityRecord) objects.next();
            if (!cache.containsKey(object)) {
                insert(realm, object, cache, true);
            }
        }
    }

    private static long insert(Realm realm, IdentityRecord object, Map<RealmModel, Long> cache, boolean update) {
        // Each top-level object gets a fresh copy cache, so only its row key reaches the caller's
        // cache; nested rows are not recorded there.
        IdentityRecord managed = copyOrUpdate(realm, (IdentityEntityColumnInfo) realm.getSchema().getColumnInfo(IdentityRecord.class), object, update, new HashMap<RealmModel, RealmObjectProxy>(), EnumSet.noneOf(ImportFlag.class));
        long rowKey = ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey();
        cache.put(object, rowKey);
        return rowKey;
    }

    public static IdentityRecord createDetachedCopy(IdentityRecord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input or a depth past maxDepth gives null, which also ends the recursion into
        // lists and links.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        IdentityRecord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new IdentityRecord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (IdentityRecord) cachedObject.object;
        } else {
            unmanagedObject = (IdentityRecord) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.setId(realmObject.getId());
        unmanagedObject.setCategory(realmObject.getCategory());
        unmanagedObject.setSource(realmObject.getSource());
        unmanagedObject.setHash(realmObject.getHash());
        unmanagedObject.setSecuringStatus(realmObject.getSecuringStatus());
        unmanagedObject.setObsoleted(realmObject.isObsoleted());
        // Past maxDepth the lists stay empty and the links null.
        if (currentDepth < maxDepth) {
            RealmList<NameRecord> names = new RealmList<>();
            for (NameRecord item : realmObject.getNames()) {
                // Every nested copy is made one level deeper with the shared cache, so an object
                // reached through two links maps to one unmanaged object.
                names.add(NameEntityRealmProxy.createDetachedCopy(item, currentDepth + 1, maxDepth, cache));
            }
            unmanagedObject.setNames(names);
            RealmList<PhoneRecord> phones = new RealmList<>();
            for (PhoneRecord item : realmObject.getPhones()) {
                phones.add(PhoneEntityRealmProxy.createDetachedCopy(item, currentDepth + 1, maxDepth, cache));
            }
            unmanagedObject.setPhones(phones);
            RealmList<VerifiedValue> singleProfileList = new RealmList<>();
            for (VerifiedValue item : realmObject.getSingleProfileList()) {
                singleProfileList.add(SingleProfileEntityRealmProxy.createDetachedCopy(item, currentDepth + 1, maxDepth, cache));
            }
            unmanagedObject.setSingleProfileList(singleProfileList);
            unmanagedObject.setAddress(AddressEntityRealmProxy.createDetachedCopy(realmObject.getAddress(), currentDepth + 1, maxDepth, cache));
            unmanagedObject.setGiid(GIIDEntityProxy.createDetachedCopy(realmObject.getGiid(), currentDepth + 1, maxDepth, cache));
        }
        return unmanagedObject;
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once. Its values come from the context that newProxy sets before constructing.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (IdentityEntityColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<IdentityRecord>(this);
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

    private String getString(long columnKey) {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(columnKey);
    }

    /** Same rules as the other proxies: during construction only accepted defaults are written. */
    private void setString(long columnKey, String value) {
        // After construction, writes check the realm and go straight to the row. During
        // construction, a value is written, marked as a default, only when defaults are accepted.
        // newProxy never sets that, so such writes are dropped for the proxies it makes.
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
        return getString(this.columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        // Ignored during construction. Afterwards it throws once the realm passes its validity
        // check, because the primary key is fixed with the row.
        if (this.proxyState.isUnderConstruction()) {
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String getCategory() {
        return getString(this.columnInfo.categoryIndex);
    }

    @Override
    public void setCategory(String value) {
        setString(this.columnInfo.categoryIndex, value);
    }

    @Override
    public String getSource() {
        return getString(this.columnInfo.sourceIndex);
    }

    @Override
    public void setSource(String value) {
        setString(this.columnInfo.sourceIndex, value);
    }

    @Override
    public String getHash() {
        return getString(this.columnInfo.hashIndex);
    }

    @Override
    public void setHash(String value) {
        setString(this.columnInfo.hashIndex, value);
    }

    @Override
    public String getSecuringStatus() {
        return getString(this.columnInfo.securingStatusIndex);
    }

    @Override
    public void setSecuringStatus(String value) {
        setString(this.columnInfo.securingStatusIndex, value);
    }

    @Override
    public boolean isObsoleted() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.isObsoletedIndex);
    }

    @Override
    public void setObsoleted(boolean value) {
        // Follows the same construction rules as setString, applied to the boolean column.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.isObsoletedIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.isObsoletedIndex, row.getObjectKey(), value, true);
        }
    }

    private <E> RealmList<E> getList(Class<E> clazz, long columnKey) {
        this.proxyState.getRealm$realm().checkIfValid();
        // Returns a new list object on each call, backed by the row's stored list, so changes made
        // through it go to the realm.
        return new RealmList<>(clazz, this.proxyState.getRow$realm().getModelList(columnKey), this.proxyState.getRealm$realm());
    }

    /** Outside construction the list's objects replace the stored ones (unmanaged ones are copied in). */
    @SuppressWarnings("unchecked")
    private <E> void setList(Class<E> clazz, long columnKey, RealmList value) {
        if (this.proxyState.isUnderConstruction()) {
            return;
        }
        RealmList<E> list = getList(clazz, columnKey);
        // The stored list is cleared before adding, so null or an empty list leaves it empty.
        list.clear();
        if (value != null) {
            list.addAll((RealmList<E>) value);
        }
    }

    @Override
    public RealmList<NameRecord> getNames() {
        return getList(NameRecord.class, this.columnInfo.namesIndex);
    }

    @Override
    public void setNames(RealmList value) {
        setList(NameRecord.class, this.columnInfo.namesIndex, value);
    }

    @Override
    public RealmList<PhoneRecord> getPhones() {
        return getList(PhoneRecord.class, this.columnInfo.phonesIndex);
    }

    @Override
    public void setPhones(RealmList value) {
        setList(PhoneRecord.class, this.columnInfo.phonesIndex, value);
    }

    @Override
    public RealmList<VerifiedValue> getSingleProfileList() {
        return getList(VerifiedValue.class, this.columnInfo.singleProfileListIndex);
    }

    @Override
    public void setSingleProfileList(RealmList value) {
        setList(VerifiedValue.class, this.columnInfo.singleProfileListIndex, value);
    }

    private <E extends RealmModel> E getLink(Class<E> clazz, long columnKey) {
        this.proxyState.getRealm$realm().checkIfValid();
        Row row = this.proxyState.getRow$realm();
        // An empty link yields null; otherwise the linked row is wrapped in an object of the given
        // class with no excluded fields.
        return row.isNullLink(columnKey) ? null : this.proxyState.getRealm$realm().get(clazz, row.getLink(columnKey), false, Collections.<String>emptyList());
    }

    /** Outside construction the link points at the object, copied in first when unmanaged. */
    private void setLink(long columnKey, RealmModel value) {
        if (this.proxyState.isUnderConstruction()) {
            return;
        }
        BaseRealm realm = this.proxyState.getRealm$realm();
        realm.checkIfValid();
        // A null value clears the link instead of pointing it anywhere.
        if (value == null) {
            this.proxyState.getRow$realm().nullifyLink(columnKey);
            return;
        }
        // The value is copied in first when it is not a proxy, has no realm, or belongs to a realm
        // with another file path; only then does it have a row key in this realm to link to.
        if (!(value instanceof RealmObjectProxy) || ((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() == null
                || !((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // An unmanaged value is inserted here as a new row, and the link then points at that
            // row, not at the caller's object.
            value = ((Realm) realm).copyToRealm(value);
        }
        // Stores the target row's object key, so the link follows that row.
        this.proxyState.getRow$realm().setLink(columnKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public AddressRecord getAddress() {
        return getLink(AddressRecord.class, this.columnInfo.addressIndex);
    }

    @Override
    public void setAddress(AddressRecord value) {
        setLink(this.columnInfo.addressIndex, value);
    }

    @Override
    public GiidRecord getGiid() {
        return getLink(GiidRecord.class, this.columnInfo.giidIndex);
    }

    @Override
    public void setGiid(GiidRecord value) {
        setLink(this.columnInfo.giidIndex, value);
    }
}
