/*
 * A keyboard panel that hosts the combined clipboard and common-phrase tab view. The view is built
 * in onCreate, installed as content in onStartInput and padded by updateLayout from getMargins.
 * Both onShow and onConfigChanged call updateLayout, and a config change that asks for recreation
 * rebuilds the view through the same three steps. onFinishInput refreshes the cached TalkBack
 * state and, while TalkBack is on, switches the quick-phrases flag off. Back presses are consumed
 * while the clipboard delete dialog is showing.
 */
package com.vivo.ai.ime.clipboard

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import app.keyboard.support.CommonCoreDelegate
import ime.present.Present
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.ViewUtils

class ClipboardTabPanel : Present() {
    private var tabView: ClipboardAndCommonPhraseTabView? = null

    override fun getMargins(): RectF {
        val config = ImeViewManagerApi.getInstance().config
        // Falls back to a second read only if the first returned null.
        val voiceConfig = config ?: ImeViewManagerApi.getInstance().config
        // Portrait voice mode reserves the bottom toolbar height; every other mode reserves the
        // bottom bar space for this config.
        val height =
            if (voiceConfig.isVoiceMode && !voiceConfig.isLandscape) {
                ImeConfigHelper.bottomToolbarHeight
            } else {
                ImeConfigHelper.getBottomBarSpace(config)
            }

        val margins = RectF(0f, 0f, 0f, height.toFloat())
        // Normal-mode landscape outside voice mode replaces the whole rect: 13dp on each side and
        // spaceBottomBarHeight at the bottom.
        if (config.isScreenModeNormal && config.isLandscape && !config.isVoiceMode) {
                val leftRight = DeviceUtils.dpToPxFloat(context, 13f)
                margins.set(
                    leftRight,
                    0f,
                    leftRight,
                    ImeConfigHelper.spaceBottomBarHeight.toFloat()
                )
            }
        return CandidateSizeHelper.scaleRect(margins)
    }

    override fun onCreate() {
        tabView = ClipboardAndCommonPhraseTabView(context, 0)
    }

    override fun onStartInput() {
        setContentView(tabView)
    }

    override fun onShow(restart: Boolean, bundle: Bundle) {
        super.onShow(restart, bundle)
        updateLayout()
    }

    fun updateLayout() {
        val view = this.tabView
        view?.let {
            val margins = margins
            ViewUtils.setPadding(
                it,
                margins.left.toInt(),
                margins.top.toInt(),
                margins.right.toInt(),
                margins.bottom.toInt()
            )
            // The titlebar is applied only once a candidate container exists.
            if (PanelTitlebar.candidateContainer != null) {
                it.applyTitlebar()
            }
        }
    }

    override fun onFinishInput() {
        val joviDeviceStateManager = JoviDeviceStateManager.getInstance()
        // The talkback state is refreshed only when its cache is stale and the held context is still
        // alive. Talkback is true if either states[0] or states[2] is set. Accessibility comes from
        // states[1].
        if (joviDeviceStateManager.talkbackCache.isStale()) {
            val contextRef = joviDeviceStateManager.contextRef
            if (contextRef != null) {
                // The context is held weakly, so it may already be gone; the refresh is then
                // skipped.
                val savedContext = contextRef.get() as Context?
                if (savedContext != null) {
                    val states = NavigationBarUtils.getNavigationStates(savedContext)
                    joviDeviceStateManager.updateTalkbackSettings(states[0] || states[2])
                    joviDeviceStateManager.updateAccessibilitySettings(states[1])
                }
            }
        }
        // While TalkBack is on, the quick-phrases flag is reset to false.
        if (joviDeviceStateManager.talkbackValue.isEnabled()) {
            MmkvStore.instance.putBoolean("is_open_quick_phrases", false)
        }
    }

    override fun onPause() {
        super.onPause()
        tabView?.visibility = View.GONE
        PanelTitlebar.setDeleteVisible(false)
    }

    override fun onDestroy() {
        tabView = null
    }

    override fun onHandleBack(): Boolean {
        // Consumes back while the delete dialog is up, so the panel stays until the dialog closes.
        val deleteDialog = ClipboardDeleteDialog.dialog
        if (deleteDialog != null && deleteDialog.isShowing) {
            return true
        }
        return super.onHandleBack()
    }

    override fun isPresentTypeDescEnable(bundle: Bundle): Boolean {
        // Announcement is on unless the bundle explicitly sets the flag to false.
        return bundle.getBoolean("present_type_accessibility_announce_flag_key", true)
    }

    override fun getPresentTypeContentDesc(): String {
        return context.getString(
            R.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(presentType, context)
        )
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        pContext.needUsePresentController = true
        pContext.hasNavBlank = false
        pContext.showMargins = true
        pContext.hasCommonHotKey = false
        // Portrait voice mode never shows the symbol bar.
        if (config.isVoiceMode && !config.isLandscape) {
            pContext.canShowSymbolBar = false
        }

        if (config.isVoiceMode && !config.isLandscape && AddressClickListener.expandedMode) {
            /* 2/3 */
            pContext.height = DeviceUtils.getScreenHeightPx(context) * 2 / 3
            pContext.hasNavBlank = true
        } else {
            pContext.hasNavBlank = false
        }
        pContext.showLeftToolbar = needShowLeftToolbar(config) && pContext.showLeftToolbar
        // A double-screen right toolbar forces the right toolbar on even when the base context
        // turned it off.
        pContext.showRightToolbar = (needShowRightToolbar(config) && pContext.showRightToolbar)
                || needShowDoubleScreenRightToolbar(config)
        return pContext
    }

    override fun getPresentType(): Int {
        return 32
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)

        // Recreation is skipped once the panel is destroyed. The order matters: the new view must
        // be created, then set as content, then padded.
        if (config.showInfo.needRecreate) {
            if (!isDestroy) {
                tabView = null
                onCreate()
                onStartInput()
                updateLayout()
            }
        }
    }
}
