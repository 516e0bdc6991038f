/*
 * Pairs a KYCStatusType with a list of Identity objects; Serializable.
 */
package one.credify.sdk.core.model

import java.io.Serializable

class KYCStatus(val status: KYCStatusType, val identityList: List<Identity>) : Serializable
