/*
 * Gives a view a rounded-rectangle outline over its full current size, with the corner radius
 * recomputed from CandidateSizeHelper.getScaledSize(6, 4) on each call.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import ime.config2.CandidateSizeHelper

class RoundRectOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        val roundRectRadius = CandidateSizeHelper.getScaledSize(6, 4).toFloat()
        outline.setRoundRect(0, 0, width, height, roundRectRadius)
    }
}
