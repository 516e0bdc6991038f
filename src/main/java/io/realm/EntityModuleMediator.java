/*
 * Routes each Realm operation for seven model classes to the generated proxy class for that type.
 * Every public method finds the model class, either from its argument or from an object's class,
 * and runs an equals chain over the seven classes. It calls a static method of the matching proxy
 * or builds the matching column info, and any class not in the chain ends in
 * getMissingProxyClassException. The routing pairs AccountRecord with EntityRealmProxy and
 * VerifiedValue with SingleProfileEntityRealmProxy, so the proxy and schema names do not follow
 * the model class names. The bulk insert methods insert the first element on its own to learn the
 * class, then pass the rest of the same iterator to that proxy.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import one.credify.storage.entity.AccountRecord;
import one.credify.storage.entity.AddressRecord;
import one.credify.storage.entity.GiidRecord;
import one.credify.storage.entity.IdentityRecord;
import one.credify.storage.entity.NameRecord;
import one.credify.storage.entity.PhoneRecord;
import one.credify.storage.entity.VerifiedValue;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class EntityModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped as unmodifiable, so callers of getModelClasses
     * share one set and cannot change it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    static {
        // The capacity of seven matches the seven add calls. A class added here also needs a
        // branch in every dispatch method below, or that method throws for it.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(7);
        modelClasses.add(IdentityRecord.class);
        modelClasses.add(NameRecord.class);
        modelClasses.add(AddressRecord.class);
        modelClasses.add(AccountRecord.class);
        modelClasses.add(VerifiedValue.class);
        modelClasses.add(PhoneRecord.class);
        modelClasses.add(GiidRecord.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call and holds one entry per model class, each holding the
        // schema its proxy expects. It uses the same seven pairings of model class to proxy as the
        // dispatch methods.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(7);
        infoMap.put(IdentityRecord.class, IdentityEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(NameRecord.class, NameEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AddressRecord.class, AddressEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AccountRecord.class, EntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VerifiedValue.class, SingleProfileEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PhoneRecord.class, PhoneEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(GiidRecord.class, GIIDEntityProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The class is checked before the chain runs. Each branch builds a column info from
        // schemaInfo for the schema object that matches the class.
        checkClass(clazz);
        // Each branch reads a static field of the proxy, which initializes the proxy class first.
        if (clazz.equals(IdentityRecord.class)) {
            int initTrigger = IdentityEntityRealmProxy.initTrigger;
            return new IdentityEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(NameRecord.class)) {
            int initTrigger = NameEntityRealmProxy.initTrigger;
            return new NameEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(AddressRecord.class)) {
            int initTrigger = AddressEntityRealmProxy.initTrigger;
            return new AddressEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(AccountRecord.class)) {
            int initTrigger = EntityRealmProxy.initTrigger;
            return new EntityColumnInfo(schemaInfo);
        } else if (clazz.equals(VerifiedValue.class)) {
            int initTrigger = SingleProfileEntityRealmProxy.initTrigger;
            return new SingleProfileEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(PhoneRecord.class)) {
            int initTrigger = PhoneEntityRealmProxy.initTrigger;
            return new PhoneEntityColumnInfo(schemaInfo);
        } else if (clazz.equals(GiidRecord.class)) {
            int initTrigger = GIIDEntityProxy.initTrigger;
            return new GiidEntityColumnInfo(schemaInfo);
        }
        // Reached only when clazz equals none of the seven classes.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        // Returns the schema name for each class, which may differ from the Java name. For
        // example, AccountRecord maps to "Entity" and GiidRecord maps to "GIIDEntity".
        if (clazz.equals(IdentityRecord.class)) {
            return "IdentityEntity";
        } else if (clazz.equals(NameRecord.class)) {
            return "NameEntity";
        } else if (clazz.equals(AddressRecord.class)) {
            return "AddressEntity";
        } else if (clazz.equals(AccountRecord.class)) {
            return "Entity";
        } else if (clazz.equals(VerifiedValue.class)) {
            return "SingleProfileEntity";
        } else if (clazz.equals(PhoneRecord.class)) {
            return "PhoneEntity";
        } else if (clazz.equals(GiidRecord.class)) {
            return "GIIDEntity";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public RealmModel newInstance(Class<? extends RealmModel> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The object context is per thread. The proxy constructors below take no arguments, so the
        // realm, row, column info and flags must be placed in this context before a proxy is
        // created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass. If checkClass or the routing throws, the
            // finally block still clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(IdentityRecord.class)) {
                return clazz.cast(new IdentityEntityRealmProxy());
            } else if (clazz.equals(NameRecord.class)) {
                return clazz.cast(new NameEntityRealmProxy());
            } else if (clazz.equals(AddressRecord.class)) {
                return clazz.cast(new AddressEntityRealmProxy());
            } else if (clazz.equals(AccountRecord.class)) {
                return clazz.cast(new EntityRealmProxy());
            } else if (clazz.equals(VerifiedValue.class)) {
                return clazz.cast(new SingleProfileEntityRealmProxy());
            } else if (clazz.equals(PhoneRecord.class)) {
                return clazz.cast(new PhoneEntityRealmProxy());
            } else if (clazz.equals(GiidRecord.class)) {
                return clazz.cast(new GIIDEntityProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing the context in finally stops the next newInstance call on this thread from
            // seeing this call's realm and row.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set, not a copy.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a managed NameRecord is a NameEntityRealmProxy whose superclass is NameRecord,
        // so getSuperclass gives the model class. An unmanaged NameRecord has class NameRecord
        // itself. Both resolve to the NameRecord branch.
        if (clazz.equals(IdentityRecord.class)) {
            // The column info comes from the realm's schema for the model class and is cast to the
            // proxy's column info type. The update flag, the cache and the flags are passed on
            // unchanged.
            return clazz.cast(IdentityEntityRealmProxy.copyOrUpdate(realm, (IdentityEntityColumnInfo) realm.getSchema().getColumnInfo(IdentityRecord.class), (IdentityRecord) obj, update, cache, flags));
        } else if (clazz.equals(NameRecord.class)) {
            return clazz.cast(NameEntityRealmProxy.copyOrUpdate(realm, (NameEntityColumnInfo) realm.getSchema().getColumnInfo(NameRecord.class), (NameRecord) obj, update, cache, flags));
        } else if (clazz.equals(AddressRecord.class)) {
            return clazz.cast(AddressEntityRealmProxy.copyOrUpdate(realm, (AddressEntityColumnInfo) realm.getSchema().getColumnInfo(AddressRecord.class), (AddressRecord) obj, update, cache, flags));
        } else if (clazz.equals(AccountRecord.class)) {
            return clazz.cast(EntityRealmProxy.copyOrUpdate(realm, (EntityColumnInfo) realm.getSchema().getColumnInfo(AccountRecord.class), (AccountRecord) obj, update, cache, flags));
        } else if (clazz.equals(VerifiedValue.class)) {
            return clazz.cast(SingleProfileEntityRealmProxy.copyOrUpdate(realm, (SingleProfileEntityColumnInfo) realm.getSchema().getColumnInfo(VerifiedValue.class), (VerifiedValue) obj, update, cache, flags));
        } else if (clazz.equals(PhoneRecord.class)) {
            return clazz.cast(PhoneEntityRealmProxy.copyOrUpdate(realm, (PhoneEntityColumnInfo) realm.getSchema().getColumnInfo(PhoneRecord.class), (PhoneRecord) obj, update, cache, flags));
        } else if (clazz.equals(GiidRecord.class)) {
            return clazz.cast(GIIDEntityProxy.copyOrUpdate(realm, (GiidEntityColumnInfo) realm.getSchema().getColumnInfo(GiidRecord.class), (GiidRecord) obj, update, cache, flags));
        }
        // The class is taken from obj, not given by the caller, so an unregistered model type only
        // fails here.
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
         // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Inserts one object through its proxy. The caller's cache is passed as given, so several
        // insert calls that share one map see each other's entries.
        if (clazz.equals(IdentityRecord.class)) {
            IdentityEntityRealmProxy.insert(realm, (IdentityRecord) object, cache);
        } else if (clazz.equals(NameRecord.class)) {
            NameEntityRealmProxy.insert(realm, (NameRecord) object, cache);
        } else if (clazz.equals(AddressRecord.class)) {
            AddressEntityRealmProxy.insert(realm, (AddressRecord) object, cache);
        } else if (clazz.equals(AccountRecord.class)) {
            EntityRealmProxy.insert(realm, (AccountRecord) object, cache);
        } else if (clazz.equals(VerifiedValue.class)) {
            SingleProfileEntityRealmProxy.insert(realm, (VerifiedValue) object, cache);
        } else if (clazz.equals(PhoneRecord.class)) {
            PhoneEntityRealmProxy.insert(realm, (PhoneRecord) object, cache);
        } else if (clazz.equals(GiidRecord.class)) {
            GIIDEntityProxy.insert(realm, (GiidRecord) object,  cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
         // An empty collection skips the whole block, so nothing is inserted and no class check
         // happens.
         Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One map, sized to the collection, is shared by the single insert of the first element
        // and the bulk insert of the rest.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
          // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The first element is inserted on its own here. Its class, resolved through the proxy
        // superclass rule, picks the branch for the rest of the collection as well.
        if (clazz.equals(IdentityRecord.class)) {
            IdentityEntityRealmProxy.insert(realm, (IdentityRecord) object, cache);
        } else if (clazz.equals(NameRecord.class)) {
            NameEntityRealmProxy.insert(realm, (NameRecord) object, cache);
        } else if (clazz.equals(AddressRecord.class)) {
            AddressEntityRealmProxy.insert(realm, (AddressRecord) object, cache);
        } else if (clazz.equals(AccountRecord.class)) {
            EntityRealmProxy.insert(realm, (AccountRecord) object, cache);
        } else if (clazz.equals(VerifiedValue.class)) {
            SingleProfileEntityRealmProxy.insert(realm, (VerifiedValue) object, cache);
        } else if (clazz.equals(PhoneRecord.class)) {
            PhoneEntityRealmProxy.insert(realm, (PhoneRecord) object, cache);
        } else if (clazz.equals(GiidRecord.class)) {
            GIIDEntityProxy.insert(realm, (GiidRecord) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
            // The iterator has already moved past the first element, so the proxy receives only
            // the remaining items. They are cast to an iterator of the first element's type, so
            // the collection must hold a single model class. A one-element collection stops after
            // the single insert.
            if (iterator.hasNext()) {
                if (clazz.equals(IdentityRecord.class)) {
                    IdentityEntityRealmProxy.insert(realm, (Iterator<? extends IdentityRecord>) iterator, cache);
                } else if (clazz.equals(NameRecord.class)) {
                    NameEntityRealmProxy.insert(realm, (Iterator<? extends NameRecord>) iterator, cache);
                } else if (clazz.equals(AddressRecord.class)) {
                    AddressEntityRealmProxy.insert(realm, (Iterator<? extends AddressRecord>) iterator, cache);
                } else if (clazz.equals(AccountRecord.class)) {
                    EntityRealmProxy.insert(realm, (Iterator<? extends AccountRecord>) iterator, cache);
                } else if (clazz.equals(VerifiedValue.class)) {
                    SingleProfileEntityRealmProxy.insert(realm, (Iterator<? extends VerifiedValue>) iterator, cache);
                } else if (clazz.equals(PhoneRecord.class)) {
                    PhoneEntityRealmProxy.insert(realm, (Iterator<? extends PhoneRecord>) iterator, cache);
                } else if (clazz.equals(GiidRecord.class)) {
                    GIIDEntityProxy.insert(realm, (Iterator<GiidRecord>) iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
         // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Works like single-object insert, but each proxy's insertOrUpdate is called instead.
        if (clazz.equals(IdentityRecord.class)) {
            IdentityEntityRealmProxy.insertOrUpdate(realm, (IdentityRecord) obj, cache);
        } else if (clazz.equals(NameRecord.class)) {
            NameEntityRealmProxy.insertOrUpdate(realm, (NameRecord) obj, cache);
        } else if (clazz.equals(AddressRecord.class)) {
            AddressEntityRealmProxy.insertOrUpdate(realm, (AddressRecord) obj, cache);
        } else if (clazz.equals(AccountRecord.class)) {
            EntityRealmProxy.insertOrUpdate(realm, (AccountRecord) obj, cache);
        } else if (clazz.equals(VerifiedValue.class)) {
            SingleProfileEntityRealmProxy.insertOrUpdate(realm, (VerifiedValue) obj, cache);
        } else if (clazz.equals(PhoneRecord.class)) {
            PhoneEntityRealmProxy.insertOrUpdate(realm, (PhoneRecord) obj, cache);
        } else if (clazz.equals(GiidRecord.class)) {
            GIIDEntityProxy.insertOrUpdate(realm, (GiidRecord) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
         Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection does nothing, and the cache is sized to the collection as in insert.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
          // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The first element decides the class and is handled alone before the bulk call.
        if (clazz.equals(IdentityRecord.class)) {
            IdentityEntityRealmProxy.insertOrUpdate(realm, (IdentityRecord) object, cache);
        } else if (clazz.equals(NameRecord.class)) {
            NameEntityRealmProxy.insertOrUpdate(realm, (NameRecord) object, cache);
        } else if (clazz.equals(AddressRecord.class)) {
            AddressEntityRealmProxy.insertOrUpdate(realm, (AddressRecord) object, cache);
        } else if (clazz.equals(AccountRecord.class)) {
            EntityRealmProxy.insertOrUpdate(realm, (AccountRecord) object, cache);
        } else if (clazz.equals(VerifiedValue.class)) {
            SingleProfileEntityRealmProxy.insertOrUpdate(realm, (VerifiedValue) object, cache);
        } else if (clazz.equals(PhoneRecord.class)) {
            PhoneEntityRealmProxy.insertOrUpdate(realm, (PhoneRecord) object, cache);
        } else if (clazz.equals(GiidRecord.class)) {
            GIIDEntityProxy.insertOrUpdate(realm, (GiidRecord) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
            // The remaining elements go to the same proxy's iterator overload with the shared
            // cache, so they are assumed to share the first element's class.
            if (iterator.hasNext()) {
                if (clazz.equals(IdentityRecord.class)) {
                    IdentityEntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends IdentityRecord>) iterator, cache);
                } else if (clazz.equals(NameRecord.class)) {
                    NameEntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends NameRecord>) iterator, cache);
                } else if (clazz.equals(AddressRecord.class)) {
                    AddressEntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends AddressRecord>) iterator, cache);
                } else if (clazz.equals(AccountRecord.class)) {
                    EntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends AccountRecord>) iterator, cache);
                } else if (clazz.equals(VerifiedValue.class)) {
                    SingleProfileEntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends VerifiedValue>) iterator, cache);
                } else if (clazz.equals(PhoneRecord.class)) {
                    PhoneEntityRealmProxy.insertOrUpdate(realm, (Iterator<? extends PhoneRecord>) iterator, cache);
                } else if (clazz.equals(GiidRecord.class)) {
                    GIIDEntityProxy.insertOrUpdate(realm, (Iterator<GiidRecord>) iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);
        // Only the IdentityRecord and AccountRecord branches pass the update flag to their proxy.
        // The other five call a two-argument createOrUpdateUsingJsonObject, so the flag has no
        // effect for them here.
        if (clazz.equals(IdentityRecord.class)) {
            return clazz.cast(IdentityEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NameRecord.class)) {
            return clazz.cast(NameEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json));
        } else if (clazz.equals(AddressRecord.class)) {
            return clazz.cast(AddressEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json));
        } else if (clazz.equals(AccountRecord.class)) {
            return clazz.cast(EntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VerifiedValue.class)) {
            return clazz.cast(SingleProfileEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json));
        } else if (clazz.equals(PhoneRecord.class)) {
            return clazz.cast(PhoneEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json));
        } else if (clazz.equals(GiidRecord.class)) {
            return clazz.cast(GIIDEntityProxy.createOrUpdateUsingJsonObject(realm, json));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Each branch hands the reader to the proxy, which reads the object from the stream. The
        // reader is passed on without being read here.
        checkClass(clazz);
        if (clazz.equals(IdentityRecord.class)) {
            return clazz.cast(IdentityEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NameRecord.class)) {
            return clazz.cast(NameEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AddressRecord.class)) {
            return clazz.cast(AddressEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AccountRecord.class)) {
            return clazz.cast(EntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VerifiedValue.class)) {
            return clazz.cast(SingleProfileEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PhoneRecord.class)) {
            return clazz.cast(PhoneEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GiidRecord.class)) {
            return clazz.cast(GIIDEntityProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The class is always taken from the superclass, so realmObject must be a proxy instance.
        // An unmanaged model object would resolve to its parent class and miss every branch.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(IdentityRecord.class)) {
            // The copy starts at depth 0. maxDepth and the cache are passed on so the proxy can
            // limit how far linked objects are copied.
            return clazz.cast(IdentityEntityRealmProxy.createDetachedCopy((IdentityRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NameRecord.class)) {
            return clazz.cast(NameEntityRealmProxy.createDetachedCopy((NameRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AddressRecord.class)) {
            return clazz.cast(AddressEntityRealmProxy.createDetachedCopy((AddressRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AccountRecord.class)) {
            return clazz.cast(EntityRealmProxy.createDetachedCopy((AccountRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VerifiedValue.class)) {
            return clazz.cast(SingleProfileEntityRealmProxy.createDetachedCopy((VerifiedValue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PhoneRecord.class)) {
            return clazz.cast(PhoneEntityRealmProxy.createDetachedCopy((PhoneRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GiidRecord.class)) {
            return clazz.cast(GIIDEntityProxy.createDetachedCopy((GiidRecord) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean isEmbedded(Class<? extends RealmModel> clazz) {
        // All seven known classes return false. An unknown class throws rather than returning a
        // value.
        if (clazz.equals(IdentityRecord.class)) {
            return false;
        } else if (clazz.equals(NameRecord.class)) {
            return false;
        } else if (clazz.equals(AddressRecord.class)) {
            return false;
        } else if (clazz.equals(AccountRecord.class)) {
            return false;
        } else if (clazz.equals(VerifiedValue.class)) {
            return false;
        } else if (clazz.equals(PhoneRecord.class)) {
            return false;
        } else if (clazz.equals(GiidRecord.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSrc, E realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // None of the seven classes is embedded, so every known class throws the not-embedded
        // exception with its fully qualified entity name. Only an unknown class reaches the
        // missing-proxy exception instead.
        if (clazz.equals(IdentityRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.IdentityEntity");
        } else if (clazz.equals(NameRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.NameEntity");
        } else if (clazz.equals(AddressRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.AddressEntity");
        } else if (clazz.equals(AccountRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.Entity");
        } else if (clazz.equals(VerifiedValue.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.SingleProfileEntity");
        } else if (clazz.equals(PhoneRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.PhoneEntity");
        } else if (clazz.equals(GiidRecord.class)) {
            throw getNotEmbeddedClassException("one.credify.storage.entity.model.GIIDEntity");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // A constant true is returned for every call.
        return true;
    }
}
