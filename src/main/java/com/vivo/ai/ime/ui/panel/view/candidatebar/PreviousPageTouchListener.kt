/*
 * Forwards stylus down on the candidate panel to btnPreviousPage as a touch at the same
 * coordinates.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import accessibility.hover.AccessibilityHoverHelper
import touch.TouchDispatcher

class PreviousPageTouchListener(val candidateView: CandidateFullView) : AccessibilityHoverHelper.NoOpHoverCallback() {
override fun onStylusDown(event: MotionEvent) {
        // The call throws if btnPreviousPage is null.
        TouchDispatcher.dispatch(candidateView.btnPreviousPage!!, event.x.toInt(), event.y.toInt())
    }
}
