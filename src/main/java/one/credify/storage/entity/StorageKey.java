package one.credify.storage.entity;

/**
 * Renaming or reordering constants changes their name() and ordinal() values.
 */
public enum StorageKey {

    NAME,
    // The types of the other stored names and of the single profile values (VerifiedValue.type).
    LOCAL_NAME,
    EMAIL,
    DOB,
    NATIONALITY;
}
