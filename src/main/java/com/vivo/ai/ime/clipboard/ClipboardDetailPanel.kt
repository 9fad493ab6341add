/*
 * A keyboard panel that hosts a ClipboardDetailView for the clipboard item stored in the companion
 * presenter field. onCreate builds the view from that item and onStartInput installs it as
 * content. onShow sets the category bar's visibility from the bundle, binds the titlebar and pads
 * the view by getMargins. onPause hides the view and onDestroy drops both the view and the shared
 * item. The presenter field must therefore be set before onCreate runs for the view to receive an
 * item.
 */
package com.vivo.ai.ime.clipboard

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.present.Present
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils

class ClipboardDetailPanel: Present() {

    companion object {
        /**
         * Read only when onCreate builds the view; reset to null in onDestroy.
         */
        var presenter: ClipboardItem? = null
    }

    private var detailView: ClipboardDetailView? = null

    override fun getMargins(): RectF {
        val margins = RectF()
        val config = ImeViewManagerApi.getInstance().config
        // Only normal-mode landscape gets 13dp on each side; every other case returns a scaled
        // all-zero rect.
        if (config.isScreenModeNormal && config.isLandscape) {
            val leftRight = DeviceUtils.dpToPxFloat(context, 13f)
            margins.set(leftRight, 0f, leftRight, 0f)
        }
        return CandidateSizeHelper.scaleRect(margins)
    }

    override fun onCreate() {
        detailView =
            ClipboardDetailView(
                context,
                presenter
            )
    }

    override fun onStartInput() {
        setContentView(detailView)
    }

    override fun onShow(restart: Boolean, bundle: Bundle) {
        super.onShow(restart, bundle)

        detailView?.let {
            // A missing key reads as 0, so the category bar is hidden unless the bundle carries 1.
            val isShowSmartBar = bundle.getInt("show_smart_bar") == 1
            LogUtil2.logInfo("ClipboardDetailView", "showBar show:$isShowSmartBar")
            it.categoryView?.visibility = if (isShowSmartBar) View.VISIBLE else View.GONE
            it.bindTitlebar()
            val margins = margins
            ViewUtils.setPadding(
                it,
                margins.left.toInt(),
                margins.top.toInt(),
                margins.right.toInt(),
                margins.bottom.toInt()
            )
        }
    }

    override fun onFinishInput() {
    }

    override fun onPause() {
        super.onPause()
        PanelTitlebar.setSplitVisible(false)
        LogUtil2.logInfo("SplitAndChoiceDialog", "dismissDialog")
        this.detailView?.visibility = View.GONE
    }

    override fun onHandleBack(): Boolean {
        // Back is swallowed while the category view's dialog is open; a null category view falls
        // through to the default handling.
        detailView?.let {
            val isShowing = it.categoryView?.dialogShowing
            LogUtil2.logInfo("ClipboardDetailView", "isDialogBack isShowing $isShowing")
            if (isShowing == true) {
                return true
            }
        }
        return super.onHandleBack()
    }

    override fun onDestroy() {
        detailView = null
        presenter = null
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        pContext.needUsePresentController = true
        pContext.hasNavBlank = false
        pContext.showMargins = true
        pContext.hasCommonHotKey = false
        // Each toolbar stays only if both the base context and the need check allow it.
        pContext.showLeftToolbar = needShowLeftToolbar(config) && pContext.showLeftToolbar
        pContext.showRightToolbar = needShowRightToolbar(config) && pContext.showRightToolbar
        return pContext
    }

    override fun getPresentType(): Int {
        return 38
    }
}
