package com.vivo.penengine.engine.draw.formula

import android.view.View
import popup.PopTipsWindow

/** The formula view's tip popups. */
class FormulaPopupManager {

    companion object {
        /** A click on a formula tip closes it. */
        @JvmStatic
        fun handleClick(popup: PopTipsWindow, v: View?) {
            popup.dismiss()
        }
    }
}
