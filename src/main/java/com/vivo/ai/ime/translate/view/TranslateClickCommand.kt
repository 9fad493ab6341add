package com.vivo.ai.ime.translate.view

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand

/** The spoken click of the translate view's buttons: 0 the language switch, 1 the confirm button. */
class TranslateClickCommand(private val translateView: TranslateView, private val kind: Int) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        if (kind == 0) translateView.translateTypeLayout.performClick() else translateView.confirmButton.performClick()
        return true
    }
}
