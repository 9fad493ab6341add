package com.vivo.penengine.engine.draw.shape

import com.vivo.doodle.engine.entity.Stroke
import com.vivo.penalgoengine.entity.ShapeData
import com.vivo.penalgoengine.entity.TouchPoint
import com.vivo.penengine.engine.DoodleEngine

/**
 * Draws a finished stroke through the doodle engine: its sampled points go to the engine as a
 * shape of no recognised type (-1); recognising a shape is the algorithm service's part.
 */
class ShapeHelper(val engine: DoodleEngine) {
    companion object {
        @JvmStatic
        fun doDraw(helper: ShapeHelper, stroke: Stroke) {
            val points = stroke.points.map { point ->
                TouchPoint().apply {
                    action = point.action
                    x = point.x
                    y = point.y
                    type = point.type
                    time = point.time
                }
            }
            DoodleEngine.drawShape(helper.engine, ShapeData(-1, points))
        }
    }
}
