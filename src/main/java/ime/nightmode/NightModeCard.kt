/*
 * Shows the night mode setting panel as an input-method card that owns one setting view. onCreate
 * builds the view, onStartInput sets it as content, and refreshSettingView makes it visible,
 * subscribes it to skin changes and sets up the shared title bar. onPause reverses this by
 * unsubscribing the view and hiding it. When a config change sets the common UI style, the card
 * replays pause, destroy, create, start and refresh to rebuild the view in the new style.
 */
package ime.nightmode

import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.nightmode.NightModeSettingView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.present.Present
import cyvito.ToolbarClickListener

/**
 * 夜间模式卡片
 */
class NightModeCard : Present() {

    private var mSettingView: NightModeSettingView? = null

    override fun getPresentType(): Int = 43

    override fun getPContext(config: ImeConfig): PresentContext {
        return super.getPContext(config).apply {
            inputViewHeightFollow = true
            statusHeightFollow = false
            statusColorFollow = true
            statusWindowFollow = false
            // A toolbar stays shown only if the base context already enabled it and the config
            // still calls for it.
            leftToolbar = needShowLeftToolbar(config) && leftToolbar
            rightToolbar = needShowRightToolbar(config) && rightToolbar
        }
    }

    override fun onCreate() {
        mSettingView = NightModeSettingView(context)
    }

    override fun onDestroy() {
        mSettingView?.removeScreenshot()
        mSettingView = null
    }

    override fun onStartInput() {
        setContentView(mSettingView)
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        val uiStyleChange = config.showInfo.commonShow
        // Rebuilding is skipped once the card is destroyed, so a late config change cannot
        // recreate a released card.
        if (uiStyleChange && !isDestroy) {
            // Pausing first removes the old view's skin observer, which onDestroy does not do, so
            // the discarded view is not left subscribed.
            onPause()
            //刷新panelView
            onDestroy()
            onCreate()
            onStartInput()
            // Refreshing registers the new view and makes it visible again, since onPause left it
            // GONE.
            refreshSettingView()
        }
    }

    override fun onFinishInput() {
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        refreshSettingView()
    }

    override fun onPause() {
        super.onPause()
        mSettingView?.let {
            // Removal has to pass the same listener instance that refreshSettingView added.
            SkinManager.getInstance().removeSkinChangeObserver(it.refreshListener)
        }
        mSettingView?.visibility = View.GONE
    }

    fun refreshSettingView() {
        mSettingView?.let {
            // Each call adds the listener; onPause holds the matching removal.
            SkinManager.getInstance().addSkinChangeObserver(it.refreshListener)
        }
        mSettingView?.let {
            it.visibility = View.VISIBLE
            // The title bar is shared, so every refresh rewrites its title, visibility and back
            // action for this card.
            val titlebar = PanelTitlebar.instance
            val nightModeString = it.context.resources.getString(R.string.night_mode_select)
            titlebar.setTitleText(nightModeString)
            titlebar.setContainerVisible(true)
            titlebar.setBackClickListener(ToolbarClickListener(4))
        }
    }
}
