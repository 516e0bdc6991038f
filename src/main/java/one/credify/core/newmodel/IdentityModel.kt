package one.credify.core.newmodel

/**
 * category, source and securingStatus hold the names of the sdk's Category, Source and
 * SecuringStatus constants.
 */
data class IdentityModel(
    val id: String,
    val category: String,
    val source: String,
    val hash: String,
    val securingStatus: String,
    val profile: ProfileModel,
    val isObsoleted: Boolean
)
