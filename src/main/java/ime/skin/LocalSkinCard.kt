/*
 * Shows the local skin picker as an input-method card that holds one skin view. onCreate builds
 * the view and onStartInput sets it as content. onShow registers the view's skin-change listener
 * and posts a task to the view, and onPause removes the listener again. When a config change sets
 * the common UI style, the card unregisters and drops the old view, then builds and installs a new
 * one.
 */
package ime.skin

import android.os.Bundle
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.view.localskin.LocalSkinView
import com.vivo.penengine.engine.view.DispatchRunnable
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.present.Present

/**
 * 本地输入皮肤卡片
 */
class LocalSkinCard : Present() {

    private var localSkinView: LocalSkinView? = null

    override fun getPresentType(): Int = 46

    override fun getPContext(config: ImeConfig): PresentContext {
        return super.getPContext(config).apply {
            inputViewHeightFollow = true
            // Unlike the night mode card, this card also opts out of following the container's
            // horizontal padding.
            containerPaddingHorizontalFollow = false
            statusColorFollow = true
            statusHeightFollow = false
            statusWindowFollow = false
            leftToolbar = needShowLeftToolbar(config) && leftToolbar
            rightToolbar = needShowRightToolbar(config) && rightToolbar
        }
    }

    override fun onCreate() {
        localSkinView = LocalSkinView(context)
    }

    override fun onDestroy() {
        localSkinView = null
    }

    override fun onStartInput() {
        setContentView(localSkinView)
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        val uiStyleChange = config.showInfo.commonShow
        if (uiStyleChange && !isDestroy) {
            // The old view is unregistered here because onDestroy only clears the field, and a
            // dropped view would otherwise stay subscribed.
            localSkinView?.let {
                SkinManager.getInstance().removeSkinChangeObserver(it.skinChangeListener)
            }
            localSkinView = null
            onCreate()
            // The new view is not registered here; registration happens in onShow.
            onStartInput()
        }
    }

    override fun onFinishInput() {
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        localSkinView?.let {
            SkinManager.getInstance().addSkinChangeObserver(it.skinChangeListener)
        }
        // Posting runs the task later on the view's UI thread instead of inline.
        localSkinView?.post(DispatchRunnable(12, this))
    }

    override fun onPause() {
        super.onPause()
        localSkinView?.let {
            SkinManager.getInstance().removeSkinChangeObserver(it.skinChangeListener)
        }
    }

}
