package com.vivo.ai.ime.skin.animation.model.custom.item

/** A move from (fromX, fromY) to (toX, toY), in pixels. */
class TranslateAnimationBean : AbstractAnimationBean() {
    @JvmField
    var fromX = 0f

    @JvmField
    var toX = 0f

    @JvmField
    var fromY = 0f

    @JvmField
    var toY = 0f

    fun getFromX(): Float = fromX

    fun getToX(): Float = toX

    fun getFromY(): Float = fromY

    fun getToY(): Float = toY
}
