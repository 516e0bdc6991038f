package one.credify.core.extensions

/**
 * The receiver's simple class name, used as the log tag.
 */
val Any.CLASS_NAME: String
    get() = this::class.java.simpleName
