package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class NameEntityColumnInfo extends ColumnInfo {
    long a;
    long d;
    long c;
    long b;
    long e;
    long f;

    NameEntityColumnInfo(OsSchemaInfo osSchemaInfo) {
        // The capacity 6 matches the six columns added below and must follow any field change.
        super(6);
        OsObjectSchemaInfo schemaInfo = osSchemaInfo.getObjectSchemaInfo("NameEntity");
        // Java field names are camelCase. The stored column names are snake_case, for example
        // first_name.
        this.a = addColumnDetails("firstName", "first_name", schemaInfo);
        this.b = addColumnDetails("middleName", "middle_name", schemaInfo);
        this.c = addColumnDetails("lastName", "last_name", schemaInfo);
        this.d = addColumnDetails("fullName", "full_name", schemaInfo);
        this.e = addColumnDetails("type", "type", schemaInfo);
        this.f = addColumnDetails("verified", "verified", schemaInfo);
    }

    NameEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // Copies the six index fields that this subclass declares.
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new NameEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // Both casts throw ClassCastException unless both arguments are NameEntityColumnInfo.
        NameEntityColumnInfo src = (NameEntityColumnInfo) rawSrc;
        NameEntityColumnInfo dst = (NameEntityColumnInfo) rawDst;
        dst.a = src.a;
        dst.b = src.b;
        dst.c = src.c;
        dst.d = src.d;
        dst.e = src.e;
        dst.f = src.f;
    }
}
