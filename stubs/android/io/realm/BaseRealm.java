// Stand-in for the io.realm runtime (Realm Java's BaseRealm), in memory: an open handle on the data of one
// path (OsSharedRealm), and the thread-local context the proxy constructors read.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.List;

public abstract class BaseRealm {
    final long threadId;
    OsSharedRealm sharedRealm;
    private final RealmSchema schema;
    private boolean closed;

    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    BaseRealm(OsSharedRealm sharedRealm) {
        this.threadId = Thread.currentThread().getId();
        this.sharedRealm = sharedRealm;
        this.schema = new RealmSchema(this);
    }

    public String getPath() {
        return sharedRealm.getPath();
    }

    public boolean isFrozen() {
        // This stub has no frozen instances, so the answer is always false; Realm returns true for
        // a Realm obtained from freeze().
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag, with no thread check and no reference count; Realm throws when
        // closed from another thread and releases the file only when the thread's last instance is
        // closed.
        closed = true;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** The managed object of a row, built by the class's mediator. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E get(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = sharedRealm.getTable(clazz);
        return (E) sharedRealm.getMediator(clazz).newInstance(clazz, this, table.getUncheckedRow(rowKey),
                schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    /** The values a proxy constructor takes while it runs. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() { return realm; }

        public Row getRow() { return row; }

        public ColumnInfo getColumnInfo() { return columnInfo; }

        public boolean getAcceptDefaultValue() { return acceptDefaultValue; }

        public List<String> getExcludeFields() { return excludeFields; }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
