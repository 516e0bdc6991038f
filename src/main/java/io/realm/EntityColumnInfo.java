/*
 * Holds the column indexes for the four fields of the schema class named Entity, each stored as a
 * long. The schema constructor looks them up once through addColumnDetails. The copy constructor
 * and both copy overrides let the base class make mutable or immutable duplicates that carry the
 * same four values.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

final class EntityColumnInfo extends ColumnInfo {
    long idColumnIndex;
    long invitationCodeColumnIndex;
    long recoveryCodeColumnIndex;
    long identitiesColumnIndex;

    EntityColumnInfo(OsSchemaInfo schemaInfo) {
        // The 4 given to the base matches the four addColumnDetails calls below.
        super(4);
        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Entity");
        this.idColumnIndex = addColumnDetails("id", "id", objectSchemaInfo);
        // Each Java field name is paired with its stored name, so invitationCode resolves to the
        // column invitation_code.
        this.invitationCodeColumnIndex = addColumnDetails("invitationCode", "invitation_code", objectSchemaInfo);
        this.recoveryCodeColumnIndex = addColumnDetails("recoveryCode", "recovery_code", objectSchemaInfo);
        this.identitiesColumnIndex = addColumnDetails("identities", "identities", objectSchemaInfo);
    }

    EntityColumnInfo(ColumnInfo src, boolean mutable) {
        super(src, mutable);
        // Runs after super so the four subclass indexes are copied from src into this instance.
        copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
        return new EntityColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
        // Both arguments must be EntityColumnInfo instances, otherwise the cast throws
        // ClassCastException.
        EntityColumnInfo src = (EntityColumnInfo) rawSrc;
        EntityColumnInfo dst = (EntityColumnInfo) rawDst;
        dst.idColumnIndex = src.idColumnIndex;
        dst.invitationCodeColumnIndex = src.invitationCodeColumnIndex;
        dst.recoveryCodeColumnIndex = src.recoveryCodeColumnIndex;
        dst.identitiesColumnIndex = src.identitiesColumnIndex;
    }
}
