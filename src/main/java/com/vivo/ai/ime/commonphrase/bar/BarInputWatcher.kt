package com.vivo.ai.ime.commonphrase.bar

import android.text.Editable
import android.text.TextWatcher
import com.vivo.ai.ime.translate.view.TranslateView

/**
 * Watches an input of the bars; [kind] 2 is the translate input, whose every change updates the
 * confirm button and asks for a new translation (message 1001, one pending at a time).
 */
class BarInputWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (kind != 2) return
        val view = target as TranslateView
        view.updateConfirmButton()
        view.messageHandler.removeMessages(1001)
        view.messageHandler.sendEmptyMessage(1001)
    }
}
