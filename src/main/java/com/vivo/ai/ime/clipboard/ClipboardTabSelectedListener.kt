package com.vivo.ai.ime.clipboard

import com.torviria.widget.tabs.internal.VTabLayoutInternal

/**
 * Switches the clipboard panel between its clipboard page (tab 0) and its common-phrase page when
 * a tab is selected.
 */
class ClipboardTabSelectedListener(private val tabView: ClipboardAndCommonPhraseTabView) :
    VTabLayoutInternal.OnTabSelectedListener {

    override fun onTabSelected(tab: VTabLayoutInternal.Tab?) {
        if (tab == null) {
            return
        }
        tabView.mPosition = tab.position
        tabView.updateViewState(tab.position)
    }

    override fun onTabUnselected(tab: VTabLayoutInternal.Tab?) {
    }

    override fun onTabReselected(tab: VTabLayoutInternal.Tab?) {
    }
}
