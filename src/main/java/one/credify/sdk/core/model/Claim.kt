/*
 * Serializable claim whose scope name sorts it as standard, passive or custom, and whose string
 * value can be parsed by its declared type.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class Claim(
    val claimName: String,
    val claimValue: String,
    val claimValueType: ValueType,
    val scopeName: String
) : Serializable {

    /**
     * Custom means the scope is in neither fixed list.
     */
    val isCustom: Boolean
        get() {
            return !isStandard && !isPassive
        }

    val isStandard: Boolean
        get() {
            return listOf("openid", "profile", "phone", "email", "address")
                .contains(scopeName)
        }

    val isPassive: Boolean
        get() {
            return listOf("finscore", "blockchain_id", "ekyc").contains(scopeName)
        }

    /**
     * Parses per type, e.g. INTEGER "42" gives 42; malformed numbers throw NumberFormatException,
     * and other types return the raw string.
     */
    val claimValueAsAny: Any
        get() {
            return when (claimValueType) {
                ValueType.BOOLEAN -> claimValue.toBoolean()
                ValueType.TEXT -> claimValue
                ValueType.INTEGER -> claimValue.toInt()
                ValueType.FLOAT -> claimValue.toFloat()
                else -> claimValue
            }
        }

    fun cloneWith(claimValue: String, claimValueType: ValueType): Claim {
        return Claim(claimName, claimValue, claimValueType, scopeName)
    }
}
