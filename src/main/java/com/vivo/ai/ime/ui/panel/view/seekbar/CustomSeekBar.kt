package com.vivo.ai.ime.ui.panel.view.seekbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.SeekBar

/** A seek bar whose track takes the colour it is given. */
class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SeekBar(context, attrs) {

    fun setTrackColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }
}
