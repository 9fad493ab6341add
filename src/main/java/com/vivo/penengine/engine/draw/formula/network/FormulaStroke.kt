/*
 * Pairs a stroke id with its ordered list of points.
 */
package com.vivo.penengine.engine.draw.formula.network

data class FormulaStroke(val id: String, val points: List<FormulaPoint>)
