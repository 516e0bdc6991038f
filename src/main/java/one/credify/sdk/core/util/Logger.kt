/*
 * Lets code in this package use the core utilities Logger by its short name.
 */
package one.credify.sdk.core.util

typealias Logger = one.credify.core.utilities.Logger
