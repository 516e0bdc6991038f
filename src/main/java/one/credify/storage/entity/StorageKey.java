package one.credify.storage.entity;

/**
 * Renaming or reordering constants changes their name() and ordinal() values.
 */
public enum StorageKey {

    NAME;
}
