/*
 * Touch listener that forwards each event to a target chosen by the integer type given at
 * construction, casting the untyped target to match. Type 0 sends the event to the tool picker and
 * consumes it. Type 1 interrupts the voice container and lets the event continue. Types 2, 3 and
 * any other value return the result of the matching pen engine class's static handleTouch.
 */
package com.vivo.ai.ime.ui.panel.view.stylus

import android.view.MotionEvent
import android.view.View
import com.vivo.ai.ime.voice.ui.view.VoicePopupKeyboardContainer
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow
import com.vivo.penengine.common.view.BrushFavoritesSideView
import com.vivo.penengine.engine.popupwindow.CommonColorPopupWindow

class StylusTouchListener(private val type: Int, private val target: Any) : View.OnTouchListener{

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return when (type) {
            0 -> {
                (target as InkEasyToolPicker).handleTouch(event)
                true
            }
            1 -> {
                (target as VoicePopupKeyboardContainer).onOtherSceneInterrupt()
                false
            }
            2 -> ColorSelectPopupWindow.handleTouch(target as ColorSelectPopupWindow, v, event)
            3 -> BrushFavoritesSideView.handleTouch(target as BrushFavoritesSideView, v, event)
            else -> CommonColorPopupWindow.handleTouch(target as CommonColorPopupWindow, v, event)
        }
    }
}
