package com.vivo.ai.ime.ui.panel.common

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The layer over the keyboard that holds the key previews and the composing bar, in the window's input area or in a popup. */
class PreviewPlacerView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /** True when the layer is a popup's content rather than a child of the input area. */
    var popupContainer = false

    fun setIsPopupContainer(value: Boolean) {
        popupContainer = value
    }
}
