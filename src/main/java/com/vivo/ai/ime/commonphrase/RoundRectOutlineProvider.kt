package com.vivo.ai.ime.commonphrase

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import ime.config2.CandidateSizeHelper

/**
 * Outlines the view as a rounded rectangle over its full current bounds. The corner radius comes
 * from `getScaledSize(12, 12)`.
 */
class RoundRectOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            CandidateSizeHelper.getScaledSize(12, 12).toFloat()
        )
    }
}
