package com.vivo.ai.ime.customsymbol

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Brings the symbol page's menu back once the keyboard has gone while the hide-keyboard button
 * still shows.
 */
class GlobalLayoutListener(private val view: View, private val fragment: CustomSymbolFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        if (!insets.isVisible(WindowInsetsCompat.Type.ime()) && fragment.hideImeLayout?.visibility == View.VISIBLE) {
            fragment.resetPanelState()
        }
    }
}
