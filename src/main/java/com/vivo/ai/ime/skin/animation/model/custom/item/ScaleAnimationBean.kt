package com.vivo.ai.ime.skin.animation.model.custom.item

/**
 * A scale from (fromX, fromY) to (toX, toY) about a pivot given as a percentage of the view's
 * size; an endpoint the file leaves out is null.
 */
class ScaleAnimationBean : AbstractAnimationBean() {
    private val fromX: Float? = null
    private val toX: Float? = null
    private val fromY: Float? = null
    private val toY: Float? = null
    private val pivotX = 0f
    private val pivotY = 0f

    fun getFromX(): Float? = fromX

    fun getToX(): Float? = toX

    fun getFromY(): Float? = fromY

    fun getToY(): Float? = toY

    fun getPivotX(): Float = pivotX

    fun getPivotY(): Float = pivotY
}
