package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.vivo.ai.ime.ui.skin.view.SkinTextView

/**
 * One symbol of the symbol bar: a single line of centred text.
 */
class SymbolTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinTextView(context, attrs, defStyleAttr) {
    init {
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
