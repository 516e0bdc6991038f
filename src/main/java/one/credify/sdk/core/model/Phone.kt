/*
 * Phone number with country code and a verification flag.
 */
package one.credify.sdk.core.model

import java.io.Serializable

data class Phone(val phoneNumber: String, val countryCode: String, val verified: Boolean) :
  Serializable {

  /**
   * Country code comes first with no separator, so "84" and "901" give "84901".
   */
  override fun toString(): String {
    return "$countryCode$phoneNumber"
  }

  fun clone(verified: Boolean): Phone {
    return Phone(phoneNumber, countryCode, verified)
  }
}
