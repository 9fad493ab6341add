package symbol.keyboard

import com.google.android.material.tabs.TabLayout
import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer

/**
 * Follows the symbol keyboard's tabs: the selected tab sets the lock (on for the default locked
 * tabs) and its page becomes the container's current page.
 */
class SymbolTabSelectionListener(private val container: SymbolKeyboardContainer) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        container.updateTabLock(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
