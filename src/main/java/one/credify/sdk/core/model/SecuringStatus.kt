package one.credify.sdk.core.model

enum class SecuringStatus {
    PENDING, ATTACHING, ATTACHED;

    companion object {
        /**
         * The constant with this name, or null for null or an unknown name.
         */
        fun fromString(value: String?): SecuringStatus? = values().firstOrNull { it.name == value }
    }
}
