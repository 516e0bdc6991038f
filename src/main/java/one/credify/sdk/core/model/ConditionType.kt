/*
 * Condition kinds, each carrying the string form used when parsing.
 */
package one.credify.sdk.core.model

enum class ConditionType(
    val strValue: String
) {
    UNKNOWN("UNKNOWN_CONDITION"),
    CONTAIN("CONTAIN_CONDITION"),
    EQUALITY("EQUALITY_CONDITION"),
    LESS_THAN("LESS_THAN_CONDITION"),
    LESS_THAN_OR_EQUAL("LESS_THAN_OR_EQUAL_CONDITION"),
    LARGER_THAN("LARGER_THAN_CONDITION"),
    LARGER_THAN_OR_EQUAL("LARGER_THAN_OR_EQUAL_CONDITION"),
    IN_RANGE("IN_RANGE_CONDITION"),
    AND("AND_CONDITION"),
    OR("OR_CONDITION"),
    NOT("NOT_CONDITION");
    companion object {

        /**
         * Matches strValue, not the constant name; when nothing matches, first throws and the
         * catch returns default, e.g. "FOO" gives default.
         */
        fun valueOf(str: String, default: ConditionType): ConditionType {
            return try {
                values().first { it.strValue == str }
            } catch (ex: Exception) {
                default
            }
        }
    }

}
