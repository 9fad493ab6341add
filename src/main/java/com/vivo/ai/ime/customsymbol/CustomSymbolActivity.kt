package com.vivo.ai.ime.customsymbol

import androidx.fragment.app.FragmentActivity
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.widget.toolbar.VToolbar

/**
 * Hosts the custom symbol fragments under a blurring title layout (blurLayout, blurTop high).
 */
open class CustomSymbolActivity : FragmentActivity() {
    var blurLayout: VBlurLinearLayout? = null
    var blurTop = 0

    /** The title bar, which becomes the edit bar while symbols are picked for deletion. */
    var mToolBar: VToolbar? = null

    /** The symbol list fragment that is shown. */
    var customSymbolFragment: CustomSymbolFragment? = null

    var selectedCount = 0
        private set
    var symbolCount = 0
        private set
    var allSelected = false
        private set

    /** Takes the selection of the shown fragment's list. */
    fun updateSelection(selectedSize: Int, totalCount: Int, isAllSelected: Boolean) {
        selectedCount = selectedSize
        symbolCount = totalCount
        allSelected = isAllSelected
    }

    /** A fragment's list was replaced: the fragments save their lists. */
    fun notifySymbolsChanged() {
        supportFragmentManager.fragments.filterIsInstance<CustomSymbolFragment>().forEach { it.saveSymbolList() }
    }
}
