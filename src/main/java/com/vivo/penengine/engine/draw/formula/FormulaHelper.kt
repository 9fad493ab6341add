package com.vivo.penengine.engine.draw.formula

import app.util2.LogUtil2
import com.vivo.doodle.engine.entity.Stroke
import com.vivo.penengine.engine.entity.SplitStroke
import java.util.concurrent.ConcurrentHashMap

/** Keeps the recognised equations by id and the stroke tests and collectors of the formula view. */
class FormulaHelper {
    val equations = ConcurrentHashMap<Long, Equation>()

    companion object {
        /** Collects each stroke once: its id into ids, the stroke into strokes. */
        @JvmStatic
        fun collectStroke(ids: MutableSet<Long>, strokes: MutableSet<Stroke>, stroke: Stroke) {
            if (ids.add(stroke.id)) strokes.add(stroke)
        }

        /** Collects each split stroke's source once: its id into ids, the piece into pieces. */
        @JvmStatic
        fun collectSplitStroke(ids: MutableList<Long>, pieces: MutableList<SplitStroke>, piece: SplitStroke) {
            if (piece.strokeId !in ids) {
                ids.add(piece.strokeId)
                pieces.add(piece)
            }
        }

        @JvmStatic
        fun testEquationForStroke(stroke: Stroke, equation: Equation): Boolean =
            equation.strokes.any { it.id == stroke.id } || stroke.id in equation.strokeIds

        @JvmStatic
        fun testEquationId(helper: FormulaHelper, id: Long): Boolean = helper.equations.containsKey(id)

        @JvmStatic
        fun testStrokeInList(strokes: List<Stroke>, stroke: Stroke): Boolean = strokes.any { it.id == stroke.id }

        @JvmStatic
        fun testStrokeByList(strokes: List<Stroke>, stroke: Stroke): Boolean = !testStrokeInList(strokes, stroke)

        /** The formula service failed for the helper's equations; the failure is logged. */
        @JvmStatic
        fun notifyNetworkError(helper: FormulaHelper, type: NetworkErrorType) {
            LogUtil2.logError("FormulaHelper", "network error $type, equations=${helper.equations.size}")
        }
    }
}
