/*
 * Declares IntentKey, an object with no members.
 */
package one.credify.sdk

object IntentKey
