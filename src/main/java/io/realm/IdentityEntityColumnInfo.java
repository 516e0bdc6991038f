/*
 * Resolves and holds the column index for each of the eleven IdentityEntity fields, pairing each
 * Java field name with its stored column name. The schema constructor looks every index up once
 * from OsSchemaInfo. The copy constructor and the two copy overrides let the ColumnInfo base class
 * clone the set, with each index carried over so that a copy refers to the same columns as its
 * source.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class IdentityEntityColumnInfo extends ColumnInfo {
    long addressIndex;
    long categoryIndex;
    long giidIndex;
    long hashIndex;
    long idIndex;
    long isObsoletedIndex;
    long namesIndex;
    long phonesIndex;
    long securingStatusIndex;
    long singleProfileListIndex;
    long sourceIndex;

    IdentityEntityColumnInfo(OsSchemaInfo osSchemaInfo) {
        // The base class is sized for eleven columns, matching the eleven addColumnDetails calls
        // below.
        super(11);
        OsObjectSchemaInfo schemaInfo = osSchemaInfo.getObjectSchemaInfo("IdentityEntity");
        this.idIndex = addColumnDetails("id", "id", schemaInfo);
        this.categoryIndex = addColumnDetails("category", "category", schemaInfo);
        this.sourceIndex = addColumnDetails("source", "source", schemaInfo);
        this.hashIndex = addColumnDetails("hash", "hash", schemaInfo);
        // Some stored names differ from the Java names: securingStatus, singleProfileList and
        // isObsoleted are looked up as securing_status, single_profile_list and is_obsoleted.
        this.securingStatusIndex = addColumnDetails("securingStatus", "securing_status", schemaInfo);
        this.namesIndex = addColumnDetails("names", "names", schemaInfo);
        this.phonesIndex = addColumnDetails("phones", "phones", schemaInfo);
        this.singleProfileListIndex = addColumnDetails("singleProfileList", "single_profile_list", schemaInfo);
        this.addressIndex = addColumnDetails("address", "address", schemaInfo);
        this.giidIndex = addColumnDetails("giid", "giid", schemaInfo);
        this.isObsoletedIndex = addColumnDetails("isObsoleted", "is_obsoleted", schemaInfo);
    }

    IdentityEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // super handles base-class state, and this call fills the eleven index fields of this
        // subclass.
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new IdentityEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // Both arguments are cast, so passing column info for another class throws
        // ClassCastException.
        IdentityEntityColumnInfo src = (IdentityEntityColumnInfo) rawSrc;
        IdentityEntityColumnInfo dst = (IdentityEntityColumnInfo) rawDst;
        dst.idIndex = src.idIndex;
        dst.categoryIndex = src.categoryIndex;
        dst.sourceIndex = src.sourceIndex;
        dst.hashIndex = src.hashIndex;
        dst.securingStatusIndex = src.securingStatusIndex;
        dst.namesIndex = src.namesIndex;
        dst.phonesIndex = src.phonesIndex;
        dst.singleProfileListIndex = src.singleProfileListIndex;
        dst.addressIndex = src.addressIndex;
        dst.giidIndex = src.giidIndex;
        dst.isObsoletedIndex = src.isObsoletedIndex;
    }
}
