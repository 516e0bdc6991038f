// Stand-in for the io.realm runtime (Realm Java's ColumnInfo): column keys of one table, by Java field name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public abstract class ColumnInfo {
    private final Map<String, Long> keysByJavaName;

    protected ColumnInfo(int mapSize) {
        keysByJavaName = new HashMap<>(mapSize);
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
        keysByJavaName = new HashMap<>(src.keysByJavaName);
    }

    /** The key of internalName in the table of objectSchemaInfo; the Java name is kept for queries. */
    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        long key = objectSchemaInfo.getColumnKey(internalName);
        keysByJavaName.put(javaName, key);
        return key;
    }

    /** The column key of a Java field name, or -1. */
    public long getColumnKey(String javaName) {
        Long key = keysByJavaName.get(javaName);
        return key == null ? -1 : key;
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
