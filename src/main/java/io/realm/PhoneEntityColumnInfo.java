/*
 * Holds the column keys of the three PhoneEntity columns, resolved once from the schema by Java
 * field name and stored column name, so the proxy can read and write row fields by key. The copy
 * methods duplicate those keys into another instance, mutable or not.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class PhoneEntityColumnInfo extends ColumnInfo {
    /**
     * Each index field holds the key returned by addColumnDetails for its column.
     */
    long countryCodeIndex;
    long phoneNumberIndex;
    long verifiedIndex;

    PhoneEntityColumnInfo(OsSchemaInfo schemaInfo) {
        // Sized for the three columns registered below.
        super(3);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PhoneEntity");
        this.countryCodeIndex = addColumnDetails("countryCode", "country_code", objectSchemaInfo);
        this.phoneNumberIndex = addColumnDetails("phoneNumber", "phone_number", objectSchemaInfo);
        this.verifiedIndex = addColumnDetails("verified", "verified", objectSchemaInfo);
    }

    /**
     * Copy constructor: the base class copies its own state first, then copy moves the three keys
     * across.
     */
    PhoneEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new PhoneEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        PhoneEntityColumnInfo src = (PhoneEntityColumnInfo) rawSrc;
        PhoneEntityColumnInfo dst = (PhoneEntityColumnInfo) rawDst;
        dst.countryCodeIndex = src.countryCodeIndex;
        dst.phoneNumberIndex = src.phoneNumberIndex;
        dst.verifiedIndex = src.verifiedIndex;
    }
}
