package com.vivo.ai.ime.splitchoice

import android.view.View
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.present.Present

/**
 * The split-and-choice page (type 39): the words of the text that SplitChoiceState has split, to
 * pick from; the title bar's back commits the picked words. The view reads the state when it is
 * built, and a pushed page is built anew each time.
 */
class SplitAndChoicePresent : Present() {
    private var detailView: SplitAndChoiceDetailView? = null

    override fun onCreate() {
        detailView = SplitAndChoiceDetailView(context)
    }

    override fun onStartInput() {
        setContentView(detailView)
    }

    override fun onPause() {
        super.onPause()
        detailView?.visibility = View.GONE
    }

    override fun onDestroy() {
        detailView = null
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        pContext.showTitlebar = true
        pContext.showCandidate = false
        return pContext
    }

    override fun getPresentType(): Int = 39
}
