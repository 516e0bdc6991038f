// Stand-in for the io.realm runtime (Realm Java's OsList): the row keys held in one LIST cell.
package io.realm.internal;

import java.util.List;

public class OsList {
    private final List<Long> rowKeys;

    OsList(List<Long> rowKeys) {
        this.rowKeys = rowKeys;
    }

    public long size() { return rowKeys.size(); }

    public long getRowKey(long index) { return rowKeys.get((int) index); }

    public void insertRow(long index, long rowKey) { rowKeys.add((int) index, rowKey); }

    public void setRow(long index, long rowKey) { rowKeys.set((int) index, rowKey); }

    public void delete(long index) { rowKeys.remove((int) index); }
}
