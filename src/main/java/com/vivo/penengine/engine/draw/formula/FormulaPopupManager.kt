package com.vivo.penengine.engine.draw.formula

import android.view.View
import popup.PopTipsWindow

/** The formula view's tip popups: a tap on a tip closes it. */
object FormulaPopupManager {
    @JvmStatic
    fun handleClick(window: PopTipsWindow, view: View?) {
        window.dismiss()
    }
}
