// Stand-in for the io.realm runtime (Realm Java's OsSharedRealm), in memory: the data of one realm path,
// shared by every Realm instance opened on that path and kept for the life of the process. It holds
// one Table per class of the modules' mediators, and their column infos.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OsSharedRealm {
    private static final Map<String, OsSharedRealm> BY_PATH = new HashMap<>();

    private final String path;
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators = new HashMap<>();
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();

    private OsSharedRealm(String path, List<RealmProxyMediator> moduleMediators) {
        this.path = path;
        List<OsObjectSchemaInfo> infos = new ArrayList<>();
        for (RealmProxyMediator mediator : moduleMediators) {
            for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : mediator.getExpectedObjectSchemaInfoMap().entrySet()) {
                mediators.put(entry.getKey(), mediator);
                tables.put(entry.getValue().getClassName(), new Table(this, entry.getValue()));
                infos.add(entry.getValue());
            }
        }
        OsSchemaInfo schemaInfo = new OsSchemaInfo(infos);
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : mediators.entrySet()) {
            columnInfos.put(entry.getKey(), entry.getValue().createColumnInfo(entry.getKey(), schemaInfo));
        }
    }

    /** The store of a path; its schema comes from the mediators given when the path is first opened. */
    public static synchronized OsSharedRealm getInstance(String path, List<RealmProxyMediator> moduleMediators) {
        OsSharedRealm shared = BY_PATH.get(path);
        if (shared == null) {
            shared = new OsSharedRealm(path, moduleMediators);
            BY_PATH.put(path, shared);
        }
        return shared;
    }

    public String getPath() { return path; }

    public RealmProxyMediator getMediator(Class<? extends RealmModel> clazz) {
        RealmProxyMediator mediator = mediators.get(RealmProxyMediator.modelClass(clazz));
        if (mediator == null) throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm");
        return mediator;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        getMediator(clazz);
        return columnInfos.get(RealmProxyMediator.modelClass(clazz));
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return getTable(getMediator(clazz).getSimpleClassName(clazz));
    }

    public Table getTable(String className) {
        Table table = tables.get(className);
        if (table == null) throw new IllegalArgumentException("No table for class '" + className + "'");
        return table;
    }

    /** Compared by the generated equals(); one live version per path. */
    public Long getVersionID() { return 0L; }
}
