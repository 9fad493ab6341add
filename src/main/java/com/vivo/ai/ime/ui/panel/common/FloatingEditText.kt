package com.vivo.ai.ime.ui.panel.common

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The edit field of the composing bar's edit mode: it shows the composing text and puts the
 * cursor where the engine says (move model 2, the default, is the end of the text; any other
 * model is the given selection).
 */
class FloatingEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : EditText(context, attrs) {
    fun applyComposing(text: CharSequence, cursorMoveModel: Int, cursorSelection: Int) {
        setText(text)
        val length = this.text?.length ?: 0
        setSelection(if (cursorMoveModel == 2) length else cursorSelection.coerceIn(0, length))
    }
}
