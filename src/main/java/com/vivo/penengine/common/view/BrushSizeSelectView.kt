package com.vivo.penengine.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.doodle.engine.entity.Pen

/** The pen's brush size picker; the chosen size level goes to its callback. */
class BrushSizeSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Told the size level picked. */
    interface onBrushSizeSelectedCallback {
        fun onBrushSizeSelected(level: Pen.SizeLevel?)
    }
}
