package com.vivo.ai.ime.skin.skinentrance.view

import android.view.View
import kotlin.math.abs

/** The skin entrance's switch: its toolbar toggle and the transform of the skin pages it pages through. */
object SkinSwitchView {
    /** The page in the middle shows whole; a page beside it fades and shrinks by how far off it is. */
    @JvmStatic
    fun applyPageTransform(page: View, position: Float) {
        val off = abs(position).coerceAtMost(1f)
        page.alpha = 1f - off / 2
        page.scaleX = 1f - off / 10
        page.scaleY = 1f - off / 10
    }

    /** The switch in the toolbar turns on or off with each click. */
    @JvmStatic
    fun onSwitchClicked(view: View) {
        view.isSelected = !view.isSelected
    }
}
