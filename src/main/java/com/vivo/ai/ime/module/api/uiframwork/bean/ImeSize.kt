package com.vivo.ai.ime.module.api.uiframwork.bean

/**
 * Where the keyboard's window stands and how it is scaled: bounds, paddings, margins and scales.
 * Compared and hashed by value.
 */
data class ImeSize(
    var left: Int = 0,
    var top: Int = 0,
    var right: Int = 0,
    var bottom: Int = 0,
    var paddingLeft: Int = 0,
    var paddingTop: Int = 0,
    var paddingRight: Int = 0,
    var paddingBottom: Int = 0,
    var marginLeft: Int = 0,
    var marginTop: Int = 0,
    var marginRight: Int = 0,
    var marginBottom: Int = 0,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var widthScale: Float = 1f,
    var heightScale: Float = 1f,
    var splitWidthScale: Float = 1f,
    var halfMaxSide: Int = 0,
    var anchorY: Int = 0,
    /** The keyboard's distance from the left and right edges, and its scale in each orientation. */
    var leftOffset: Int = 0,
    var rightOffset: Int = 0,
    var portraitScale: Float = 1f,
    var landScale: Float = 1f
) {
    /** How far drags have moved the window in all (ImeBoundsAdjuster); not part of the size's value. */
    var offsetX: Int = 0
    var offsetY: Int = 0

    companion object {
        /** Copies every value of from into to. */
        @JvmStatic
        fun cloneSize(to: ImeSize, from: ImeSize) {
            to.left = from.left
            to.top = from.top
            to.right = from.right
            to.bottom = from.bottom
            to.paddingLeft = from.paddingLeft
            to.paddingTop = from.paddingTop
            to.paddingRight = from.paddingRight
            to.paddingBottom = from.paddingBottom
            to.marginLeft = from.marginLeft
            to.marginTop = from.marginTop
            to.marginRight = from.marginRight
            to.marginBottom = from.marginBottom
            to.scaleX = from.scaleX
            to.scaleY = from.scaleY
            to.widthScale = from.widthScale
            to.heightScale = from.heightScale
            to.splitWidthScale = from.splitWidthScale
            to.halfMaxSide = from.halfMaxSide
            to.anchorY = from.anchorY
            to.leftOffset = from.leftOffset
            to.rightOffset = from.rightOffset
            to.portraitScale = from.portraitScale
            to.landScale = from.landScale
        }
    }

    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top

    /** No area: not laid out yet. */
    val isInvalid: Boolean
        get() = width <= 0 || height <= 0
}
