/*
 * Checks the stroke helpers used for formulas. FormulaHelperConsumer adds each stroke's id and the
 * stroke itself to sets, so strokes with ids 1, 1 and 2 leave two ids and two strokes.
 * StrokeFilterPredicate keeps strokes in the given list when its second argument is 0 and strokes
 * outside it when that argument is 1. prepareForSerialization fills an equation's stroke ids, and
 * FormulaHelperPredicate(1, first) matches the equation that holds that stroke.
 */
package com.vivo.penengine.engine.draw.formula

import com.vivo.doodle.engine.entity.Stroke
import org.junit.Assert.assertEquals
import org.junit.Test

class FormulaHelperTest {
    @Test
    fun collectsEachStrokeOnceAndFiltersByList() {
        val ids = HashSet<Long>()
        val strokes = HashSet<Stroke>()
        val first = Stroke(1)
        listOf(first, Stroke(1), Stroke(2)).forEach(FormulaHelperConsumer(0, ids, strokes))
        assertEquals(setOf(1L, 2L), ids)
        assertEquals(2, strokes.size)

        val all = listOf(first, Stroke(2), Stroke(3))
        val inEquation = listOf(Stroke(3))
        assertEquals(listOf(3L), all.filter { StrokeFilterPredicate(inEquation, 0).test(it) }.map { it.id })
        assertEquals(listOf(1L, 2L), all.filter { StrokeFilterPredicate(inEquation, 1).test(it) }.map { it.id })

        val equation = Equation(7).apply { this.strokes.add(first) }
        equation.prepareForSerialization()
        assertEquals(listOf(1L), equation.strokeIds)
        assertEquals(true, FormulaHelperPredicate(1, first).test(equation))
    }
}
