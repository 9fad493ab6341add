package com.vivo.ai.ime.kernel.api.config.service

import android.graphics.PointF
import ime.config2.CandidateSizeHelper

/**
 * Pixel sizes of the keyboard's views: each call takes a dp value for the normal layout, one for
 * the small layout and, where given, one for landscape and one for the mode; the size helper picks
 * the one that the current layout uses and scales it as the keyboard is scaled.
 */
object DimenResolver {
    @JvmStatic
    @JvmOverloads
    fun resolveSize(normal: Int, small: Int, landscape: Int = -1, mode: Int = -1): Int =
        CandidateSizeHelper.getScaledSize(normal, small, landscape, mode)

    @JvmStatic
    @JvmOverloads
    fun resolve(normal: Int, small: Int, landscape: Int = -1): Int = resolveSize(normal, small, landscape)

    @JvmStatic
    @JvmOverloads
    fun scale(normal: Int, small: Int, landscape: Int = -1): Int = resolveSize(normal, small, landscape)

    @JvmStatic
    @JvmOverloads
    fun resolveDimen(normal: Int, small: Int, landscape: Int = -1): Int = resolveSize(normal, small, landscape)

    @JvmStatic
    fun getSize(normal: Int, small: Int): Int = resolveSize(normal, small)

    @JvmStatic
    fun scaledDimen(normal: Int, small: Int): Int = resolveSize(normal, small)

    @JvmStatic
    fun dpToPxInt(normal: Int, small: Int): Int = resolveSize(normal, small)

    @JvmStatic
    fun dpToPxOffset(normal: Int, small: Int): Int = resolveSize(normal, small)

    @JvmStatic
    fun dpToPxFloat(normal: Int, small: Int): Float = resolveSize(normal, small).toFloat()

    @JvmStatic
    fun getPadding(normal: Int, small: Int): Int = resolveSize(normal, small)

    @JvmStatic
    fun getHorizontalGap(normal: Int, small: Int): Int = resolveSize(normal, small)

    /** Heights follow the keyboard's height scale. */
    @JvmStatic
    @JvmOverloads
    fun resolveHeight(normal: Int, small: Int, landscape: Int = -1): Int =
        CandidateSizeHelper.getHeightSize(normal, small, landscape, -1)

    /** Widths follow the keyboard's width scale. */
    @JvmStatic
    fun resolveWidth(normal: Int, small: Int): Int = CandidateSizeHelper.getWidthSize(normal, small)

    /** Text sizes: the values are sp. */
    @JvmStatic
    fun resolveTextSize(normal: Int, small: Int): Int = CandidateSizeHelper.getSizeByLayout(normal, small, -1, -1)

    @JvmStatic
    fun scaledTextSize(normal: Int, small: Int): Int = resolveTextSize(normal, small)

    @JvmStatic
    fun scalePoint(point: PointF): PointF = CandidateSizeHelper.scalePoint(point)

    @JvmStatic
    fun scaleFactor(): Float = CandidateSizeHelper.getScale()

    @JvmStatic
    fun getScaleRatio(): Float = scaleFactor()
}
