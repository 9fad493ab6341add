/*
 * Runs when a press starts and, by type code, does one of three things: code 0 dims a ResizeView's
 * left drag handle and plays the default sound and vibration, code 1 reports a voice keyboard's
 * shown event, and any other code reports the symbol keyboard's bottom item as shown. The
 * container is cast unchecked to the type paired with the code.
 */
package com.vivo.ai.ime.main.widget

import android.view.ViewGroup
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer
import com.vivo.ai.ime.voice.ui.view.VoiceMainKeyboardContainer
import app.util2.ViewUtils

class KeyboardDelayedRunnable(val container: ViewGroup, val type: Int) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        when (type) {
            TO_KEYBOARD -> {
                (container as ResizeView).run {
                    leftDragView.alpha = 0.3f
                    android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
                }
            }

            TYPE_CARD_ITEM -> {
                (container as VoiceMainKeyboardContainer).run {
                    shownReporter.report()
                }
            }

            else -> {
                (container as SymbolKeyboardContainer).run {
                    SymbolKeyboardContainer.reportBottomItemShown(this)
                }
            }
        }
    }

    companion object {
        private const val TO_KEYBOARD = 0
        private const val TYPE_CARD_ITEM = 1
    }
}
