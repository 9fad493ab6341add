/*
 * Gives a view a rounded-rectangle outline matching its current size, with a fixed scaled corner
 * radius.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator.DimenCalculator

class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Read on each outline request.
        val cornerRadius = DimenCalculator.calculate(6, 4)
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
    }

}
