package com.vivo.ai.ime.translate.view

import android.view.View

/** Follows the translate input's focus: hint, cursor and engine state. */
class TranslateFocusListener(private val translateView: TranslateView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) = translateView.updateFocusState()
}
