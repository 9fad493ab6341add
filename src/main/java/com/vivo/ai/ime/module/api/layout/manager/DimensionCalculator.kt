package com.vivo.ai.ime.module.api.layout.manager

import ime.config2.CandidateSizeHelper

/**
 * Sizes of keyboard panels in pixels: each takes a dp value for the normal layout, one for the
 * special (small) layout and, where given (-1 if not), one for landscape and one for the third
 * mode, picks the one that the current layout uses and scales it as the keyboard is scaled.
 */
class DimensionCalculator {
    companion object {
        @JvmField
        val instance = DimenCalculator

        @JvmStatic
        @JvmOverloads
        fun adaptSize(normal: Int, special: Int, landscape: Int = -1, mode: Int = -1): Int =
            CandidateSizeHelper.getScaledSize(normal, special, landscape, mode)

        @JvmStatic
        fun adaptPadding(normal: Int, special: Int, landscape: Int = -1): Int = adaptSize(normal, special, landscape)

        @JvmStatic
        fun adaptSpacing(normal: Int, special: Int): Int = adaptSize(normal, special)

        @JvmStatic
        fun getAdaptedSize(normal: Int, special: Int): Int = adaptSize(normal, special)

        @JvmStatic
        fun calDpInt(normal: Int, special: Int): Int = adaptSize(normal, special)

        @JvmStatic
        fun computeSize(normal: Int, special: Int): Int = adaptSize(normal, special)

        @JvmStatic
        fun toPxScaled(normal: Int, special: Int): Int = adaptSize(normal, special)

        @JvmStatic
        fun toPxBounded(normal: Int, special: Int, landscape: Int): Int = adaptSize(normal, special, landscape)

        @JvmStatic
        fun getSize(normal: Int, special: Int, landscape: Int, mode: Int): Int = adaptSize(normal, special, landscape, mode)

        @JvmStatic
        @JvmOverloads
        fun getDimension(normal: Int, special: Int, landscape: Int = -1, mode: Int = -1): Int =
            adaptSize(normal, special, landscape, mode)

        /** Text sizes: the values are sp. */
        @JvmStatic
        fun getTextSize(normal: Int, special: Int): Int = CandidateSizeHelper.getSizeByLayout(normal, special, -1, -1)

        @JvmStatic
        fun toSp(normal: Int, special: Int): Int = getTextSize(normal, special)

        @JvmStatic
        @JvmOverloads
        fun toDp(normal: Int, special: Int, landscape: Int = -1, mode: Int = -1): Int = adaptSize(normal, special, landscape, mode)
    }

    object DimenCalculator {
        @JvmStatic
        fun calculate(normal: Int, special: Int): Int = adaptSize(normal, special)

        fun computeSize(normal: Int, special: Int): Int = adaptSize(normal, special)

        fun computeScaledSize(normal: Int, special: Int): Int = adaptSize(normal, special)

        fun getSizeFor(normal: Int, special: Int, landscape: Int, mode: Int): Int = adaptSize(normal, special, landscape, mode)

        fun getScaledSize(normal: Int, special: Int, landscape: Int, mode: Int): Int = adaptSize(normal, special, landscape, mode)

        /** Heights follow the keyboard's height scale. */
        fun getAdjustedHeight(normal: Int, special: Int, landscape: Int, mode: Int): Int =
            CandidateSizeHelper.getHeightSize(normal, special, landscape, mode)

        /** The candidate font size that the settings give. */
        fun getFontSize(): Int = CandidateSizeHelper.getCandidateSize()
    }
}
