package com.vivo.ai.ime.customsymbol

import android.view.View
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

    /** The view between the title bar and the list, which the top area covers too (none unless set). */
    var handWriteView: View? = null

    /**
     * The shown fragment takes the top area's height ([blurTop]) again and its list is laid out anew,
     * with [bottomPadding] below it.
     */
    fun refreshLayout(bottomPadding: Int, animate: Boolean) {
        paddingSize = bottomPadding
        val fragment = customSymbolFragment ?: return
        fragment.blurTopOffset = blurTop
        fragment.recyclerView?.let { list ->
            list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bottomPadding)
            list.requestLayout()
        }
    }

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

    companion object {
        /** The list's bottom padding, in px, that the page was last laid out with. */
        @JvmField
        var paddingSize = 0
    }

    /** A fragment's list was replaced: the fragments save their lists. */
    fun notifySymbolsChanged() {
        supportFragmentManager.fragments.filterIsInstance<CustomSymbolFragment>().forEach { it.saveSymbolList() }
    }
}
