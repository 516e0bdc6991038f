/*
 * Maps the six NameEntity fields to their column indices, reading them once from OsSchemaInfo and
 * copying them between instances when the ColumnInfo base class asks for a copy.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class NameEntityColumnInfo extends ColumnInfo {
    long firstNameIndex;
    long fullNameIndex;
    long lastNameIndex;
    long middleNameIndex;
    long typeIndex;
    long verifiedIndex;

    NameEntityColumnInfo(OsSchemaInfo osSchemaInfo) {
        // Sized for six columns, matching the six addColumnDetails calls below.
        super(6);
        OsObjectSchemaInfo schemaInfo = osSchemaInfo.getObjectSchemaInfo("NameEntity");
        // The name parts are stored in snake case (first_name, middle_name, last_name, full_name),
        // while type and verified keep their Java names.
        this.firstNameIndex = addColumnDetails("firstName", "first_name", schemaInfo);
        this.middleNameIndex = addColumnDetails("middleName", "middle_name", schemaInfo);
        this.lastNameIndex = addColumnDetails("lastName", "last_name", schemaInfo);
        this.fullNameIndex = addColumnDetails("fullName", "full_name", schemaInfo);
        this.typeIndex = addColumnDetails("type", "type", schemaInfo);
        this.verifiedIndex = addColumnDetails("verified", "verified", schemaInfo);
    }

    NameEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new NameEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // The casts assume both arguments are NameEntityColumnInfo, otherwise a ClassCastException
        // is thrown.
        NameEntityColumnInfo src = (NameEntityColumnInfo) rawSrc;
        NameEntityColumnInfo dst = (NameEntityColumnInfo) rawDst;
        dst.firstNameIndex = src.firstNameIndex;
        dst.middleNameIndex = src.middleNameIndex;
        dst.lastNameIndex = src.lastNameIndex;
        dst.fullNameIndex = src.fullNameIndex;
        dst.typeIndex = src.typeIndex;
        dst.verifiedIndex = src.verifiedIndex;
    }
}
