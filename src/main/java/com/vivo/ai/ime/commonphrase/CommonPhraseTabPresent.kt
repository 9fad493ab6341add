/*
 * Presents the quick-phrases tab page, a ClipboardAndCommonPhraseTabView built with argument 1,
 * over the keyboard with the title bar shown. onCreate builds the view, onStartInput attaches it,
 * onShow and onConfigChanged lay it out through updateLayout, onPause hides it and resets the
 * title bar, and onDestroy detaches and drops it. onFinishInput refreshes the shared talkback
 * state and may clear a stored flag. getMargins reserves the bottom bar space, and the last two
 * overrides control the spoken page announcement.
 */
package com.vivo.ai.ime.commonphrase

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.clipboard.ClipboardAndCommonPhraseTabView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi as ImeViewManager
import ime.present.Present
import app.storage.MmkvStore
import app.util2.AppLogger
import app.util2.ContextFlagChecker
import app.util2.DeviceUtils
import app.util2.ViewUtils

class CommonPhraseTabPresent : Present() {
    var tabView: ClipboardAndCommonPhraseTabView? = null

    override fun onCreate() {
        tabView = ClipboardAndCommonPhraseTabView(
            getContext(),
            1
        )
    }

    override fun onStartInput() {
        setContentView(tabView)
    }

    override fun onShow(needAnim: Boolean, state: Bundle) {
        super.onShow(needAnim, state)
        AppLogger.log("CommonPhrasePresent", "onShow()")
        updateLayout()
    }

    override fun onPause() {
        super.onPause()
        // Every title bar part this page may have turned on is reset here, so the next page starts
        // with a bare title bar.
        PanelTitlebar.setTitleVisible(false)
        PanelTitlebar.setContainerVisible(false)
        PanelTitlebar.hideSettingLayout()
        PanelTitlebar.setDeleteVisible(false)
        PanelTitlebar.hideAddLayout()
        PanelTitlebar.hideEditLayout()
        PanelTitlebar.hideManageLayout()
        PanelTitlebar.setBackEnabled(false)
        PanelTitlebar.setBackVisible(false)
        PanelTitlebar.setSplitVisible(false)
        tabView?.let {
            it.visibility = View.GONE
        }
    }

    override fun onFinishInput() {
        val manager = JoviDeviceStateManager.instance
        // Re-read the talkback states from the stored context when the cache is stale
        if (manager.talkbackCache.isStale()) {
            val context = manager.contextRef?.get()
            if (context != null) {
                // Talkback is on if either states[0] or states[2] is set. Accessibility follows
                // states[1] alone. Nothing is updated if the stored context has
                // been collected.
                val states = ContextFlagChecker.checkStates(context)
                manager.updateTalkbackSettings(states[0] || states[2])
                manager.updateAccessibilitySettings(states[1])
            }
        }
        // Leaving input while talkback is on clears the stored
        // "is_open_quick_phrases" flag.
        if (manager.talkbackValue.isEnabled()) {
            MmkvStore.instance.putBoolean("is_open_quick_phrases", false)
        }
    }

    override fun onDestroy() {
        ViewUtils.removeFromParent(tabView)
        tabView = null
    }

    /**
     * Does nothing before onCreate or after onDestroy. The title bar is applied only once its
     * candidate container exists, and the margins are recomputed on every call.
     */
    fun updateLayout() {
        val view = tabView
        if (null != view) {
            if (null != PanelTitlebar.candidateContainer) view.applyTitlebar()
            val marginsRect = getMargins()
            ViewUtils.setMargins(
                view,
                marginsRect.left.toInt(), marginsRect.top.toInt(),
                marginsRect.right.toInt(), marginsRect.bottom.toInt()
            )
        }
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        // A size change rebuilds the view in lifecycle order: detach and drop it, create a new
        // one, attach it, then lay it out. A destroyed present is left alone.
        if (config.showInfo.sizeChanged && !isDestroy()) {
            onDestroy()
            onCreate()
            onStartInput()
            updateLayout()
        }
    }


    override fun getPresentType(): Int {
        return 37
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val presentContext = super.getPContext(config)
        presentContext.showTitlebar = true
        presentContext.showCandidate = false
        presentContext.showKeyboard = false
        presentContext.coverKeyboard = true
        presentContext.showLeftToolbar =
            needShowLeftToolbar(config) && presentContext.showLeftToolbar
        // && binds tighter than ||, so the right toolbar shows when both the base context and
        // needShowRightToolbar allow it. It also shows whenever needShowDoubleScreenRightToolbar
        // is true on its own.
        presentContext.showRightToolbar =
            needShowRightToolbar(config) &&
                    presentContext.showRightToolbar || needShowDoubleScreenRightToolbar(
                config
            )
        return presentContext
    }

    override fun getMargins(): RectF {
        val imeConfig = ImeViewManager.instance.getConfig()
        // By default only the bottom edge is reserved, using the bottom bar space for this config.
        val rectF = RectF(
            0f,
            0f,
            0f,
            ImeConfigHelper.getBottomBarSpace(imeConfig).toFloat()
        )
        if (imeConfig.isScreenModeNormal) {
            val dpToPx = DeviceUtils.dpToPxFloat(getContext(), 13f)
            // In normal-mode landscape outside voice mode the whole rect is replaced: 13dp on each
            // side, and spaceBottomBarHeight at the bottom instead of the config's bottom bar
            // space.
            if (imeConfig.isLandscape && !imeConfig.isVoiceMode) {
                rectF.set(dpToPx, 0f, dpToPx, ImeConfigHelper.spaceBottomBarHeight.toFloat())
            }
        }
        return CandidateSizeHelper.scaleRect(rectF)
    }

    override fun isPresentTypeDescEnable(state: Bundle): Boolean {
        // The announcement stays on unless the state bundle sets this key to false, and a bundle
        // without the key counts as true.
        return state.getBoolean(
            "present_type_accessibility_announce_flag_key",
            true
        )
    }

    override fun getPresentTypeContentDesc(): String {
        // The spoken text is the current-keyboard template filled with the quick phrases title.
        return getContext().getString(
            R.string.accessibile_desc_kb_now,
            getContext().getString(R.string.quick_phrases_title)
        )
    }
}
