package com.vivo.ai.ime.skin.animation.model.custom.item

/** A rotation from fromDegree to toDegree about a pivot given as a percentage of the view's size. */
class RotateAnimationBean : AbstractAnimationBean() {
    private val fromDegree = 0f
    private val toDegree = 0f
    private val pivotX = 0f
    private val pivotY = 0f

    fun getFromDegree(): Float = fromDegree

    fun getToDegree(): Float = toDegree

    fun getPivotX(): Float = pivotX

    fun getPivotY(): Float = pivotY
}
