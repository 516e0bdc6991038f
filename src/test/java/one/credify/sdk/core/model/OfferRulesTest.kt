/*
 * Checks Offer's level lookup and scope gathering against one fixed offer. The offer's campaign
 * has two levels, and its condition tree nests AND and OR, puts a claim beside sub-conditions, and
 * ends with a NOT that has neither claim nor children. The helpers reuse one name for every scope
 * field, so names in the assertions map straight back to the claims that produced them.
 */
package one.credify.sdk.core.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OfferRulesTest {
    private fun scope(name: String) = OfferScope(name, name, name, null, 0.0, false, "", listOf(), null, null)

    private fun claim(scope: String) =
        OfferClaim("c-$scope", scope, "", "c", "C", null, ValueType.TEXT, true, null, null, null, null, scope(scope))

    private fun condition(kind: ConditionType, claim: OfferClaim?, vararg sub: OfferCondition) =
        OfferCondition(kind, claim, sub.toList())

    private val offer = Offer(
        "o1", "OC",
        OfferCampaign(
            "c1", OfferConsumer("b1", "Bank", null, null, null, null, listOf("phone")), "Loan", null, "",
            false, listOf("A", "B"), "", listOf(), false
        ),
        EvaluationResult(2, listOf("income"), listOf("income", "job")),
        listOf(
            condition(
                ConditionType.AND, null,
                condition(ConditionType.CONTAIN, claim("income")),
                condition(ConditionType.OR, null, condition(ConditionType.EQUALITY, claim("job")))
            ),
            // a claim wins over the sub-conditions beside it
            condition(ConditionType.LESS_THAN, claim("age"), condition(ConditionType.EQUALITY, claim("ignored"))),
            OfferCondition(ConditionType.NOT, null, null)
        ),
        "p1"
    )

    @Test
    fun levelsAreOneBased() {
        // Levels are one-based: 0 and any index past the level list give null.
        assertNull(offer.getLevelString(0))
        assertEquals("A", offer.getLevelString(1))
        assertEquals("B", offer.getLevelString(2))
        assertNull(offer.getLevelString(3))
        // The evaluation result's level 2 picks the second campaign level, "B"; with level 0,
        // maxLevelString is null.
        assertEquals("B", offer.maxLevelString)
        assertNull(offer.copy(evaluationResult = EvaluationResult(0, listOf(), listOf())).maxLevelString)
        assertEquals(2, offer.getScopeLevel("job"))
    }

    @Test
    fun scopesFromConditionsAndConsumer() {
        // Scopes come depth first in tree order. The LESS_THAN node gives age and not its ignored
        // child, and the bare NOT gives nothing.
        assertEquals(listOf("income", "job", "age"), offer.scopeList.map { it.name })
        // The consumer's phone comes first, then income; job and age from the conditions are not
        // in this list.
        assertEquals(listOf("phone", "income"), offer.scopeNameList)
        // A scope known only from the consumer is not checkable, while one taken from the
        // conditions is.
        assertFalse(offer.isScopeCheckable("phone"))
        assertTrue(offer.isScopeCheckable("income"))
    }
}
