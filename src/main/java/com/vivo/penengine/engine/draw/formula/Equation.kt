package com.vivo.penengine.engine.draw.formula

import com.vivo.doodle.engine.entity.Stroke

/** A recognised formula and the strokes it is written with; only the stroke ids are serialised. */
class Equation(val id: Long) {
    @Transient
    val strokes: MutableList<Stroke> = mutableListOf()
    var strokeIds: List<Long> = emptyList()

    fun prepareForSerialization() {
        strokeIds = strokes.map { it.id }
    }
}
