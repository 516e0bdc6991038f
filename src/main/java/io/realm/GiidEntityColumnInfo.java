/*
 * Holds the column keys for the six fields of the schema class named GIIDEntity, each stored as a
 * long. The schema constructor resolves them once through addColumnDetails. copy(boolean) builds a
 * new instance whose constructor calls the two-argument copy, so mutable and immutable duplicates
 * carry the same six keys.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class GiidEntityColumnInfo extends ColumnInfo {
    long valueColKey;
    long countryColKey;
    long issueDateColKey;
    long expirationDateColKey;
    long giidTypeColKey;
    long verifiedColKey;

    GiidEntityColumnInfo(OsSchemaInfo schemaInfo) {
        // The 6 given to the base matches the six addColumnDetails calls below.
        super(6);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("GIIDEntity");
        this.valueColKey = addColumnDetails("value", "value", objectSchemaInfo);
        this.countryColKey = addColumnDetails("country", "country", objectSchemaInfo);
        // Java and stored names differ where the stored column uses underscores, as issueDate maps
        // to issue_date.
        this.issueDateColKey = addColumnDetails("issueDate", "issue_date", objectSchemaInfo);
        this.expirationDateColKey = addColumnDetails("expirationDate", "expiration_date", objectSchemaInfo);
        this.giidTypeColKey = addColumnDetails("giidType", "giid_type", objectSchemaInfo);
        this.verifiedColKey = addColumnDetails("verified", "verified", objectSchemaInfo);
    }

    GiidEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // Runs after super so the six subclass keys are copied from src into this instance.
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new GiidEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // Both arguments must be GiidEntityColumnInfo instances, otherwise the cast throws
        // ClassCastException.
        GiidEntityColumnInfo src = (GiidEntityColumnInfo) rawSrc;
        GiidEntityColumnInfo dst = (GiidEntityColumnInfo) rawDst;
        dst.valueColKey = src.valueColKey;
        dst.countryColKey = src.countryColKey;
        dst.issueDateColKey = src.issueDateColKey;
        dst.expirationDateColKey = src.expirationDateColKey;
        dst.giidTypeColKey = src.giidTypeColKey;
        dst.verifiedColKey = src.verifiedColKey;
    }
}
