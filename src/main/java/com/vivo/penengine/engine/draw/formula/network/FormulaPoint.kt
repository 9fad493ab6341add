/*
 * Holds one stroke point as integer x and y coordinates.
 */
package com.vivo.penengine.engine.draw.formula.network

data class FormulaPoint(val x: Int, val y: Int)
