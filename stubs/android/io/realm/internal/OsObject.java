// Stand-in for the io.realm runtime (Realm Java's OsObject): row creation, with or without a primary key.
package io.realm.internal;

public class OsObject {

    public static long createRow(Table table) {
        return table.addRow();
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnKey, Object primaryKeyValue) {
        if (primaryKeyValue instanceof String && table.findFirstString(primaryKeyColumnKey, (String) primaryKeyValue) != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        long rowKey = table.addRow();
        table.set(primaryKeyColumnKey, rowKey, primaryKeyValue);
        return rowKey;
    }
}
