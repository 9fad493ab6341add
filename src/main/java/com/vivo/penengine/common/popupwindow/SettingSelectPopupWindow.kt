/*
 * Keeps the settings switch's checked state and closes the popup on any item click. Neither
 * handler reads the view passed to it.
 */
package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.torviria.widget.components.switches.VLoadingMoveBoolButton

/** The pen's settings: one switch; a click on an item closes the popup. */
class SettingSelectPopupWindow(context: Context) : PopupWindow(context) {

    var isSwitchOn = false

    companion object {
        @JvmStatic
        fun onSwitchChanged(popup: SettingSelectPopupWindow, button: VLoadingMoveBoolButton?, checked: Boolean) {
            popup.isSwitchOn = checked
        }

        @JvmStatic
        fun handleClick(popup: SettingSelectPopupWindow, v: View?) {
            // Dismisses the popup whichever item was clicked. isSwitchOn is not reset, so the
            // switch's state is kept after closing.
            popup.dismiss()
        }
    }
}
