package d.o.a.a.y0.j0

import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ai.ime.setting.clipboard.ClipboardView

/**
 * Shows the clipboard category of the tab chosen in the bottom tab bar; the bar already shows the
 * tab, so the page scrolls to it smoothly.
 */
class TabSelectedListener(private val clipboardView: ClipboardView) : VTabLayoutInternal.OnTabSelectedListener {

    override fun onTabSelected(tab: VTabLayoutInternal.Tab?) {
        tab ?: return
        clipboardView.selectTab(tab.position, true)
    }

    override fun onTabUnselected(tab: VTabLayoutInternal.Tab?) {
    }

    override fun onTabReselected(tab: VTabLayoutInternal.Tab?) {
    }
}
