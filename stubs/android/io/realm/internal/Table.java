// Stand-in for the io.realm runtime (Realm Java's Table), in memory: the rows of one class, keyed by
// row key, one cell per column of the class's OsObjectSchemaInfo. The "native" statics resolve the
// table from its pointer, a unique number.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {
    public static final long NO_MATCH = -1;

    private static final AtomicLong NEXT_PTR = new AtomicLong(1);
    private static final Map<Long, Table> BY_PTR = new ConcurrentHashMap<>();

    private final OsSharedRealm sharedRealm;
    private final String className;
    private final List<OsObjectSchemaInfo.Property> columns;
    private final long nativePtr = NEXT_PTR.getAndIncrement();
    private final Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextRowKey;

    Table(OsSharedRealm sharedRealm, OsObjectSchemaInfo info) {
        this.sharedRealm = sharedRealm;
        this.className = info.getClassName();
        this.columns = info.getProperties();
        BY_PTR.put(nativePtr, this);
    }

    public long getNativePtr() { return nativePtr; }

    public String getName() { return "class_" + className; }

    public String getClassName() { return className; }

    public long getPrimaryKeyColumnKey() {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).isPrimaryKey) return i;
        }
        return NO_MATCH;
    }

    /** The table a LINK or LIST column points to. */
    public Table getLinkTarget(long columnKey) {
        return sharedRealm.getTable(columns.get((int) columnKey).linkedClassName);
    }

    public synchronized boolean hasRow(long rowKey) { return rows.containsKey(rowKey); }

    public synchronized List<Long> getRowKeys() { return new ArrayList<>(rows.keySet()); }

    public synchronized UncheckedRow getUncheckedRow(long rowKey) {
        if (!rows.containsKey(rowKey)) throw new IllegalArgumentException("No row with key " + rowKey + " in " + className);
        return new UncheckedRow(this, rowKey);
    }

    /** A new row with each column's default: "" or false when required, an empty list, else null. */
    synchronized long addRow() {
        Object[] cells = new Object[columns.size()];
        for (int i = 0; i < cells.length; i++) {
            OsObjectSchemaInfo.Property column = columns.get(i);
            if (column.type == RealmFieldType.LIST) cells[i] = new ArrayList<Long>();
            else if (column.isRequired) cells[i] = column.type == RealmFieldType.BOOLEAN ? Boolean.FALSE : "";
        }
        long key = nextRowKey++;
        rows.put(key, cells);
        return key;
    }

    synchronized Object get(long columnKey, long rowKey) {
        Object[] cells = rows.get(rowKey);
        if (cells == null) throw new IllegalStateException("The row " + rowKey + " of " + className + " was deleted");
        return cells[(int) columnKey];
    }

    synchronized void set(long columnKey, long rowKey, Object value) {
        OsObjectSchemaInfo.Property column = columns.get((int) columnKey);
        if (value == null && column.isRequired) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + column.name + "' to null.");
        }
        get(columnKey, rowKey);
        rows.get(rowKey)[(int) columnKey] = value;
    }

    /**
     * Unlike Realm's Table, which throws IllegalStateException outside a write transaction and
     * passes isDefault on to its native setter, this stub writes at any time and ignores
     * isDefault, as do the native statics below.
     */
    public void setString(long columnKey, long rowKey, String value, boolean isDefault) { set(columnKey, rowKey, value); }

    public void setBoolean(long columnKey, long rowKey, boolean value, boolean isDefault) { set(columnKey, rowKey, value); }

    /**
     * A null value gives NO_MATCH in this stub, unlike Realm's Table, which throws
     * IllegalArgumentException for null.
     */
    public synchronized long findFirstString(long columnKey, String value) {
        for (Map.Entry<Long, Object[]> row : rows.entrySet()) {
            if (value != null && value.equals(row.getValue()[(int) columnKey])) return row.getKey();
        }
        return NO_MATCH;
    }

    static Table fromPtr(long tablePtr) { return BY_PTR.get(tablePtr); }

    public static void nativeSetString(long tablePtr, long columnKey, long rowKey, String value, boolean isDefault) {
        fromPtr(tablePtr).set(columnKey, rowKey, value);
    }

    public static void nativeSetBoolean(long tablePtr, long columnKey, long rowKey, boolean value, boolean isDefault) {
        fromPtr(tablePtr).set(columnKey, rowKey, value);
    }

    public static void nativeSetNull(long tablePtr, long columnKey, long rowKey, boolean isDefault) {
        fromPtr(tablePtr).set(columnKey, rowKey, null);
    }

    public static long nativeFindFirstString(long tablePtr, long columnKey, String value) {
        return fromPtr(tablePtr).findFirstString(columnKey, value);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value + " .");
    }
}
