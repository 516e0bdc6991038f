// Stand-in for the io.realm runtime (Realm Java's OsObjectBuilder): collects cell values, then writes them
// into a new row or into the row with the same primary key.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.internal.OsObject;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addString(long columnKey, String value) { values.put(columnKey, value); }

    public void addBoolean(long columnKey, Boolean value) { values.put(columnKey, value); }

    public UncheckedRow createNewObject() {
        long pkColumn = table.getPrimaryKeyColumnKey();
        long rowKey = pkColumn == Table.NO_MATCH ? OsObject.createRow(table)
                : OsObject.createRowWithPrimaryKey(table, pkColumn, values.get(pkColumn));
        return write(rowKey);
    }

    /** Overwrites the row with the collected primary key, or creates it. */
    public UncheckedRow updateExistingTopLevelObject() {
        long pkColumn = table.getPrimaryKeyColumnKey();
        long rowKey = table.findFirstString(pkColumn, (String) values.get(pkColumn));
        return rowKey == Table.NO_MATCH ? createNewObject() : write(rowKey);
    }

    private UncheckedRow write(long rowKey) {
        UncheckedRow row = table.getUncheckedRow(rowKey);
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            if (value.getValue() instanceof Boolean) row.setBoolean(value.getKey(), (Boolean) value.getValue());
            else if (value.getValue() == null) row.setNull(value.getKey());
            else row.setString(value.getKey(), (String) value.getValue());
        }
        return row;
    }
}
