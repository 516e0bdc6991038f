/*
 * Holds one long value per property of the AddressEntity object schema, each returned by
 * addColumnDetails when built from an OsSchemaInfo. Copies come from copy(boolean), which runs the
 * copy constructor, and that constructor fills all six fields by calling copy(src, dst) with
 * itself as destination.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class AddressEntityColumnInfo extends ColumnInfo {
    long postalCode;
    long country;
    long province;
    long city;
    long addressLine;
    long verified;

    AddressEntityColumnInfo(OsSchemaInfo osSchemaInfo) {
        // The 6 equals the number of addColumnDetails calls below, one per field.
        super(6);
        OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("AddressEntity");
        // Each call pairs a field name with a stored column name; they differ here and for
        // addressLine, where postalCode maps to postal_code.
        this.postalCode = this.addColumnDetails("postalCode", "postal_code", objectSchemaInfo);
        this.country = this.addColumnDetails("country", "country", objectSchemaInfo);
        this.province = this.addColumnDetails("province", "province", objectSchemaInfo);
        this.city = this.addColumnDetails("city", "city", objectSchemaInfo);
        this.addressLine = this.addColumnDetails("addressLine", "address_line", objectSchemaInfo);
        this.verified = this.addColumnDetails("verified", "verified", objectSchemaInfo);
    }

    AddressEntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // The six fields are filled from src only after the superclass constructor has run.
        this.copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new AddressEntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // Both arguments must be AddressEntityColumnInfo instances, or the casts throw ClassCastException.
        AddressEntityColumnInfo src = (AddressEntityColumnInfo) rawSrc;
        AddressEntityColumnInfo dst = (AddressEntityColumnInfo) rawDst;
        // Any field added to this class must also be copied here, or copies keep Java's default of
        // zero for it.
        dst.postalCode = src.postalCode;
        dst.country = src.country;
        dst.province = src.province;
        dst.city = src.city;
        dst.addressLine = src.addressLine;
        dst.verified = src.verified;
    }
}
