/*
 * Releases theme-related caches on devices where DeviceUtils.isAtLeastV() holds, and does nothing
 * on other devices. It first marks the IME service's skin as not loaded and detaches the symbol
 * list's adapter and listeners. It then strips drawables and titles from every ButtonTooltipConfig
 * held by the title bar, the drag bar and both quick bars, and empties each of those maps.
 * SkinManager.cleanTheme runs last, after every bar has dropped its references.
 */
package app.cleanup

import android.os.Handler

import dragbar.DragBarController
import keyboard.ButtonTooltipConfig
import app.quickbar.QuickBarHolder
import quickbar.RightQuickBar
import app.util2.DeviceUtils
import app.util2.LogUtil2

import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar

/**
 * 清理主题相关的缓存数据。
 */
class SkinCacheReleaseTask(handler: Handler, delayTime: Long) :
    ReleaseTask(handler, delayTime) {
    /**
     * Used as the log tag for this task's messages.
     */
    val taskName: String = "SkinCacheReleaseTask"

    override fun doTask() {
        if (DeviceUtils.isAtLeastV()) {
            LogUtil2.logInfo(taskName, "doTask cleanTheme")

            val imeIns = IMEService.instance
            // IMEService.instance can be null, for example when no service instance is set; the
            // skin flag is then left untouched.
            if (imeIns != null) {
                LogUtil2.logInfo("IMEInputMethodService", "resetSkinState")
                imeIns.skinLoaded = false
            }

            //symbol bar
            val symbolBar = SymbolBarHost.getInstance().symbolListView
            // The list view may not exist yet; when it is null there is nothing to detach.
            if (symbolBar != null) {
                symbolBar.symbolAdapter = null
                symbolBar.configListener = null
                symbolBar.skinListener = null
            }

            //title bar
            val titleBar = PanelTitlebar.instance
            val titleBarConfig = titleBar.itemConfigs
            for ((_, value) in titleBarConfig) {
                // Every value is cast to ButtonTooltipConfig; a value of any other type throws
                // ClassCastException and aborts the rest of doTask, including cleanTheme.
                val buttonConfig = value as ButtonTooltipConfig
                buttonConfig.iconDrawable = null
                buttonConfig.backgroundDrawable = null
                buttonConfig.title = null
            }
            // Fields are nulled before the map is cleared, so a config still referenced elsewhere
            // no longer holds its drawables or title.
            titleBarConfig.clear()
            // Destroy runs only after the title bar's configs have been emptied.
            titleBar.destroy()

            //drag bar
            val dragBarConfig = DragBarController.instance.dragItems
            for ((_, value) in dragBarConfig) {
                // Same release-then-clear pattern as the title bar, applied to the drag bar items.
                val buttonConfig = value as ButtonTooltipConfig
                buttonConfig.iconDrawable = null
                buttonConfig.backgroundDrawable = null
                buttonConfig.title = null
            }
            dragBarConfig.clear()

            //quick bar
            val rightBarConfig = RightQuickBar.instance.items
            for ((_, value) in rightBarConfig) {
                // The right quick bar and the quick bar holder keep separate maps, so each is
                // emptied on its own.
                val buttonConfig = value as ButtonTooltipConfig
                buttonConfig.iconDrawable = null
                buttonConfig.backgroundDrawable = null
                buttonConfig.title = null
            }
            rightBarConfig.clear()

            val quickBarConfig = QuickBarHolder.instance.itemConfigs
            for ((_, value) in quickBarConfig) {
                val buttonConfig = value as ButtonTooltipConfig
                buttonConfig.iconDrawable = null
                buttonConfig.backgroundDrawable = null
                buttonConfig.title = null
            }
            quickBarConfig.clear()
            // Runs after all four maps are cleared, so no bar config still points at theme
            // drawables when the theme is cleaned.
            SkinManager.getInstance().cleanTheme()
        }
    }
}
