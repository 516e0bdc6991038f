// Stand-in for the io.realm runtime (Realm Java's UncheckedRow): a row key of a Table, in memory.
package io.realm.internal;

import java.util.List;

/**
 * The setters here need no write transaction, unlike Realm's UncheckedRow, which throws
 * IllegalStateException when written outside one.
 */
public class UncheckedRow implements Row {
    private final Table table;
    private final long rowKey;

    UncheckedRow(Table table, long rowKey) {
        this.table = table;
        this.rowKey = rowKey;
    }

    @Override public String getString(long columnKey) { return (String) table.get(columnKey, rowKey); }

    @Override public void setString(long columnKey, String value) { table.set(columnKey, rowKey, value); }

    @Override public boolean getBoolean(long columnKey) { return (Boolean) table.get(columnKey, rowKey); }

    @Override public void setBoolean(long columnKey, boolean value) { table.set(columnKey, rowKey, value); }

    @Override public void setNull(long columnKey) { table.set(columnKey, rowKey, null); }

    @Override public boolean isNullLink(long columnKey) {
        Long target = (Long) table.get(columnKey, rowKey);
        return target == null || !table.getLinkTarget(columnKey).hasRow(target);
    }

    @Override public long getLink(long columnKey) { return (Long) table.get(columnKey, rowKey); }

    @Override public void setLink(long columnKey, long targetRowKey) { table.set(columnKey, rowKey, targetRowKey); }

    @Override public void nullifyLink(long columnKey) { table.set(columnKey, rowKey, null); }

    @SuppressWarnings("unchecked")
    @Override public OsList getModelList(long columnKey) {
        return new OsList((List<Long>) table.get(columnKey, rowKey));
    }

    @Override public Table getTable() { return table; }

    @Override public long getObjectKey() { return rowKey; }

    @Override public boolean isValid() { return table.hasRow(rowKey); }
}
