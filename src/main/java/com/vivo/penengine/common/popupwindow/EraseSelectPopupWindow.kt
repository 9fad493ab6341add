/*
 * Holds the eraser popup's switch state and chosen size. The two static handlers only record what
 * the switch and size picker report, and other code reads the stored values.
 */
package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.widget.PopupWindow
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.doodle.engine.entity.Pen

/** The eraser's options: its switch and the eraser's size. */
class EraseSelectPopupWindow(context: Context) : PopupWindow(context) {

    var isSwitchOn = false
    /**
     * Null until a size is picked. A null level passed in clears it.
     */
    var sizeLevel: Pen.SizeLevel? = null

    companion object {
        @JvmStatic
        fun onSwitchChanged(popup: EraseSelectPopupWindow, button: VLoadingMoveBoolButton?, checked: Boolean) {
            popup.isSwitchOn = checked
        }

        @JvmStatic
        fun onEraseSizeSelected(popup: EraseSelectPopupWindow, level: Pen.SizeLevel?) {
            popup.sizeLevel = level
        }
    }
}
