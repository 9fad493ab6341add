package input.core.app.module.ui.style.tab

import com.torviria.widget.tabs.VTabLayout

/** Gives a tab strip the input method's own style: with ownColors it keeps the colours set on it instead of the system's. */
object TabStyler {
    @JvmStatic
    fun applyStyle(tabLayout: VTabLayout, ownColors: Boolean) {
        tabLayout.setFollowSystemColor(!ownColors)
        tabLayout.setTabFollowSystemColor(!ownColors)
    }
}
