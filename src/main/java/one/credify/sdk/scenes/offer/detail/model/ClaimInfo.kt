package one.credify.sdk.scenes.offer.detail.model

/**
 * One claim row of a scope item: its display name and its value as text.
 */
data class ClaimInfo(val name: String, val value: String)
