/*
 * Gives a view a rounded rectangle outline covering its full width and height. Because radius is a
 * var, a new value takes effect the next time the outline is computed.
 */
package com.vivo.ai.ime.voice.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(var radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
