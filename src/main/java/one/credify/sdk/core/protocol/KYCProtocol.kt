package one.credify.sdk.core.protocol

/**
 * Declares a KYC protocol type that has no members.
 */
interface KYCProtocol
