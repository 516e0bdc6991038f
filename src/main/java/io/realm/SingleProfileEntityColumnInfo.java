/*
 * Resolves the column keys of the SingleProfileEntity type, whose three columns use the same name
 * in Java and in storage. The copy methods duplicate those keys into another instance, mutable or
 * not, so both look up the same columns.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class SingleProfileEntityColumnInfo extends ColumnInfo {
    long typeIndex;
    long valueIndex;
    long verifiedIndex;

    SingleProfileEntityColumnInfo(OsSchemaInfo schemaInfo) {
        // Sized for the three columns registered below.
        super(3);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SingleProfileEntity");
        this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
        this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
        this.verifiedIndex = addColumnDetails("verified", "verified", objectSchemaInfo);
    }

    /**
     * The base class copies its own state first, then copy fills the three keys.
     */
    SingleProfileEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new SingleProfileEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        SingleProfileEntityColumnInfo src = (SingleProfileEntityColumnInfo) rawSrc;
        SingleProfileEntityColumnInfo dst = (SingleProfileEntityColumnInfo) rawDst;
        dst.valueIndex = src.valueIndex;
        dst.typeIndex = src.typeIndex;
        dst.verifiedIndex = src.verifiedIndex;
    }
}
