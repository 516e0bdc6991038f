// Stand-in for the io.realm runtime (Realm Java's RealmQuery): equality on string fields, by Java field name.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<Long, String> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        long columnKey = realm.getSchema().getColumnInfo(clazz).getColumnKey(fieldName);
        if (columnKey < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
        }
        conditions.put(columnKey, value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        Table table = realm.getTable(clazz);
        List<E> found = new ArrayList<>();
        for (long rowKey : table.getRowKeys()) {
            boolean matches = true;
            for (Map.Entry<Long, String> condition : conditions.entrySet()) {
                String cell = table.getUncheckedRow(rowKey).getString(condition.getKey());
                matches &= condition.getValue() == null ? cell == null : condition.getValue().equals(cell);
            }
            if (matches) {
                found.add(realm.get(clazz, rowKey, false, Collections.<String>emptyList()));
            }
        }
        // The list holds the matches at this moment and does not change afterwards; Realm's
        // results are live and follow later writes.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
