package one.credify.storage.helper

/** Carries a value that may be null through a Single, which cannot emit null. */
data class Wrapper<T>(val value: T)
