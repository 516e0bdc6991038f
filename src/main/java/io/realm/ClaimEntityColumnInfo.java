/*
 * Holds the column keys of the "ClaimEntity" schema object, one per field, each paired with its
 * internal column name such as claim_name. The schema constructor reads the keys from the schema,
 * and the copy constructor and copy methods pass the four keys from one instance to another.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class ClaimEntityColumnInfo extends ColumnInfo {
    /**
     * Each key is set by the schema constructor or copied from another instance, never computed
     * here.
     */
    long claimNameIndex;
    long claimValueIndex;
    long claimValueTypeIndex;
    long scopeNameIndex;

    ClaimEntityColumnInfo(OsSchemaInfo schemaInfo) {
        // Four is the number of addColumnDetails calls below.
        super(4);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ClaimEntity");
        this.claimNameIndex = this.addColumnDetails("claimName", "claim_name", objectSchemaInfo);
        this.claimValueIndex = this.addColumnDetails("claimValue", "claim_value", objectSchemaInfo);
        this.claimValueTypeIndex = this.addColumnDetails("claimValueType", "claim_value_type", objectSchemaInfo);
        this.scopeNameIndex = this.addColumnDetails("scopeName", "scope_name", objectSchemaInfo);
    }

    ClaimEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // The copy constructor calls copy(src, this) after super so that src's four keys overwrite
        // this instance's keys.
        this.copy(src, this);
    }

    protected final ColumnInfo copy(boolean mutable) {
        return new ClaimEntityColumnInfo(this, mutable);
    }

    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        ClaimEntityColumnInfo src = (ClaimEntityColumnInfo)rawSrc;
        ClaimEntityColumnInfo dst = (ClaimEntityColumnInfo)rawDst;
        dst.claimNameIndex = src.claimNameIndex;
        dst.claimValueIndex = src.claimValueIndex;
        dst.claimValueTypeIndex = src.claimValueTypeIndex;
        dst.scopeNameIndex = src.scopeNameIndex;
    }
}
