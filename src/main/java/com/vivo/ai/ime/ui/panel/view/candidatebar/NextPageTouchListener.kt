/*
 * Forwards stylus down on the candidate panel to btnNextPage as a touch at the same coordinates.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import accessibility.hover.AccessibilityHoverHelper
import touch.TouchDispatcher

class NextPageTouchListener(val candidateView: CandidateFullView) : AccessibilityHoverHelper.NoOpHoverCallback() {
override fun onStylusDown(event: MotionEvent) {
        // The call throws if btnNextPage is null.
        TouchDispatcher.dispatch(candidateView.btnNextPage!!, event.x.toInt(), event.y.toInt())
    }
}
