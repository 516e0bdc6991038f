package one.credify.core.newmodel

/**
 * mergeWithHash takes only the verification state from model, mergeWithRaw takes its values.
 */
interface Mergeable<T> {
    fun mergeWithHash(model: T): T
    fun mergeWithRaw(model: T): T
}
