package com.vivo.ai.ime.module.api.editbar

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText

/** An edit box inside the keyboard (search, translation), filled by the keyboard's own keys. */
class ImeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    fun setMaxLength(maxLength: Int) {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }
}
