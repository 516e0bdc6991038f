/*
 * Response wrapper whose payload sits under data.
 */
package one.credify.core.entity

class CreateAccountWithPasswordViaIDPassResponse(
    val data: CreateAccountWithPasswordViaIDPassResponseData
)
