/*
 * Shows one common phrase in full on a page that covers the keyboard, with a back button in the
 * title bar. onCreate builds the view, onStartInput attaches it, onShow fills it from the state
 * bundle and the phrase it holds, onPause hides it and onDestroy drops it. While detailView is
 * null, onShow and onPause do nothing. getPContext and getMargins decide what is shown around the
 * page and where it sits.
 */
package com.vivo.ai.ime.commonphrase

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi as ImeViewManager
import ime.present.Present
import app.util2.DeviceUtils
import app.util2.ViewUtils

class CommonPhraseDetailPresent : Present() {
    var detailView: CommonPhraseDetailView? = null

    override fun onCreate() {
        detailView = CommonPhraseDetailView(getContext())
    }

    override fun onStartInput() {
        setContentView(detailView)
    }

    override fun onShow(needAnim: Boolean, state: Bundle) {
        super.onShow(needAnim, state)
        detailView?.let { view ->
            view.setBound(state)
            val detailString = view.context.resources.getString(R.string.phrases_detail)
            PanelTitlebar.setTitleText(detailString)
            PanelTitlebar.setTitleDescription(detailString)
            PanelTitlebar.setTitleVisible(true)
            PanelTitlebar.setContainerVisible(false)
            PanelTitlebar.setBackEnabled(true)
            PanelTitlebar.setBackVisible(true)
            PanelTitlebar.setBackClickListener(CommonPhraseClickListener(1))
            // The spoken description and the visible text both come from the phrase content, and
            // both are empty when there is no phrase.
            val contentDescription = view.phrase?.content ?: ""
            view.detailTextView.contentDescription = contentDescription
            view.detailTextView.text = view.phrase?.content ?: ""
            // Margins are recomputed on each show, so a rotation between shows is picked up.
            val marginsRect = getMargins()
            ViewUtils.setMargins(
                view,
                marginsRect.left.toInt(),
                marginsRect.top.toInt(),
                marginsRect.right.toInt(),
                marginsRect.bottom.toInt()
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The view is only hidden here and is kept for the next show until onDestroy.
        detailView?.let { view ->
            view.visibility = View.GONE
        }
    }

    override fun onFinishInput() {
    }

    override fun onDestroy() {
        detailView = null
    }

    override fun getPresentType(): Int {
        return 41
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val presentContext = super.getPContext(config)
        // The page replaces the keyboard and candidates but keeps the title bar. A side toolbar
        // shows only when both the base context and needShow… agree.
        presentContext.showTitlebar = true
        presentContext.showCandidate = false
        presentContext.coverKeyboard = true
        presentContext.showKeyboard = false
        presentContext.showLeftToolbar =
            needShowLeftToolbar(config) && presentContext.showLeftToolbar
        presentContext.showRightToolbar =
            needShowRightToolbar(config) && presentContext.showRightToolbar
        return presentContext
    }

    override fun getMargins(): RectF {
        val rectF = RectF()
        val imeConfig = ImeViewManager.instance.getConfig()
        // Side margins apply only in normal screen mode in landscape. For example, 13dp at density
        // 3 gives 39px left and right before scaling. Every other case stays all zero before
        // scaling, and top and bottom are always zero.
        if (imeConfig.isScreenModeNormal) {
            val dpToPx = DeviceUtils.dpToPxFloat(getContext(), 13f)
            if (imeConfig.isLandscape) {
                rectF.set(dpToPx, 0f, dpToPx, 0f)
            }
        }
        return CandidateSizeHelper.scaleRect(rectF)
    }
}
