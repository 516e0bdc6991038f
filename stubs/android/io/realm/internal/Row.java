// Stand-in for the io.realm runtime (Realm Java's Row): one row of a Table, read and written by column key.
package io.realm.internal;

public interface Row {
    String getString(long columnKey);

    void setString(long columnKey, String value);

    boolean getBoolean(long columnKey);

    void setBoolean(long columnKey, boolean value);

    void setNull(long columnKey);

    boolean isNullLink(long columnKey);

    long getLink(long columnKey);

    void setLink(long columnKey, long targetRowKey);

    void nullifyLink(long columnKey);

    OsList getModelList(long columnKey);

    Table getTable();

    long getObjectKey();

    boolean isValid();
}
