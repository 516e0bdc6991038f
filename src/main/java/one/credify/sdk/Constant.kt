/*
 * Declares compile-time constants: three integer request codes and string keys. Each string key's
 * value is exactly its own constant name.
 */
package one.credify.sdk

object Constant {
    //REQUEST ID
    const val REDEEM_OFFER_SUCCESS_GO_TO_URL_REQUEST_CODE = 10000
    /**
     * The request codes are consecutive values from 10000, and all three are distinct from one
     * another.
     */
    const val ONFIDO_REQUEST_CODE = 10001
    const val VNPT_REQUEST_CODE = 10002

    //INTENT
    const val USER_PROFILE_INTENT = "USER_PROFILE_INTENT"
    const val OFFER_INTENT = "OFFER_INTENT"
    const val CREDIFY_ID_INTENT = "CREDIFY_ID_INTENT"
    const val PASSWORD_INTENT = "PASSWORD_INTENT"

    /**
     * These keys and the result keys below all follow the same rule: the string value equals the
     * constant name.
     */
    const val TYPE = "TYPE"
    const val PHONE = "PHONE"
    const val NEW_PHONE = "NEW_PHONE"
    const val EMAIL = "EMAIL"
    const val NEW_EMAIL = "NEW_EMAIL"

    const val IDENTITY = "IDENTITY"
    const val MARKET_NAME = "MARKET_NAME"
    const val DOCUMENT_TYPE = "DOCUMENT_TYPE"

    //RESULT
    const val ONFIDO_ERROR_RESULT = "ONFIDO_ERROR_RESULT"
    const val ONFIDO_RESULT = "ONFIDO_RESULT"
    const val ONFIDO_EXIT_CODE_RESULT = "ONFIDO_EXIT_CODE_RESULT"
    const val VERIFIED_PHONE_NUMBER_RESULT = "VERIFIED_PHONE_NUMBER_RESULT"
    const val VERIFIED_EMAIL_RESULT = "VERIFIED_EMAIL_RESULT"
    const val KYC_RESULT = "KYC_RESULT"
    const val CLAIM_LIST_RESULT = "CLAIM_LIST_RESULT"
    const val ERROR_RESULT = "ERROR_RESULT"
    const val NEW_SECURING_STATUS_RESULT = "NEW_SECURING_STATUS_RESULT"
}
