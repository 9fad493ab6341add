package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import touch.callback.StylusEventListener

/**
 * The hover callback of a row of the full pinyin list: lifting over the row (text is the word
 * that the hover helper announces) clicks it, as a tap would.
 */
class FullViewTouchHandler(
    private val holder: FullViewPinyinAdapter.VH,
    private val text: String
) : StylusEventListener {

    override fun onStylusDown(event: MotionEvent) {
    }

    override fun onStylusMove(event: MotionEvent) {
    }

    override fun onStylusUp(event: MotionEvent) {
        holder.itemView.performClick()
    }
}
