/*
 * Serializable error report: success flag, code, error list and optional validation JSON.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class ErrorDetail(
    val success: Boolean,
    val code: String,
    val errorList: List<Error>,
    val validationJson: String?
) : Serializable
