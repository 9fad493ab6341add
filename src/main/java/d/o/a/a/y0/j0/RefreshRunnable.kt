package d.o.a.a.y0.j0

import com.vivo.ai.ime.setting.clipboard.ClipboardView

/**
 * A clipboard change posted to the clipboard view: reloads its pages from the stored history
 * (scrolled to the top when [rebuild]) and its title count. With [skipHidden] a view that is not
 * shown is left alone.
 */
class RefreshRunnable(
    private val reloadPages: Boolean,
    private val clipboardView: ClipboardView,
    private val rebuild: Boolean,
    private val skipHidden: Boolean
) : Runnable {
    override fun run() {
        clipboardView.isUpdating = false
        if (!reloadPages || (skipHidden && !clipboardView.isShown)) {
            return
        }
        clipboardView.pagerAdapter.loadData(rebuild)
        clipboardView.updateTitleBarState(true)
    }
}
