/*
 * Records the lasso switch's latest checked state in isSwitchOn. The handler does not read the
 * button it is given.
 */
package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.widget.PopupWindow
import com.torviria.widget.components.switches.VLoadingMoveBoolButton

/** The lasso's options: its switch. */
class LassoSelectPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * False until the first switch change.
     */
    var isSwitchOn = false

    companion object {
        @JvmStatic
        fun onLassoSwitchChanged(popup: LassoSelectPopupWindow, button: VLoadingMoveBoolButton?, checked: Boolean) {
            popup.isSwitchOn = checked
        }
    }
}
