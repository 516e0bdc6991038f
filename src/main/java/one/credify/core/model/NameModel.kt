/*
 * NameModel holds name parts plus a verified flag and merges with another NameModel in two ways,
 * each taking different fields from the other model. Both merges return this unchanged when the
 * other model is null.
 */
package one.credify.core.model

import one.credify.core.newmodel.Mergeable

data class NameModel(
    val firstName: String,
    val lastName: String,
    val middleName: String? = null,
    val name: String? = null,
    val verified: Boolean = false
) : Mergeable<NameModel?> {
    /**
     * Keeps this model's four name strings and takes only verified from model.
     */
    override fun mergeWithHash(model: NameModel?): NameModel {
        return if (model == null) {
            this
        } else {
            NameModel(firstName, lastName, middleName, name, model.verified)
        }
    }

    /**
     * Takes firstName, lastName, middleName and verified from model but keeps this model's own
     * name field.
     */
    override fun mergeWithRaw(model: NameModel?): NameModel {
        return if (model == null) {
            this
        } else {
            NameModel(
                model.firstName,
                model.lastName,
                model.middleName,
                name,
                model.verified
            )
        }
    }

    fun clone(): NameModel {
        return NameModel(firstName, lastName, middleName, name, verified)
    }
}
