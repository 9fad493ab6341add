/*
 * Handles stylus hover events for the candidate panel's back button. On down it forwards the touch
 * to the back layout after a delay, and on up it announces the back button's description.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import ime.config2.postDelayedUpdate
import accessibility.hover.AccessibilityHoverHelper
import touch.TouchDispatcher
import com.vivo.ai.ime.ui.R

class DelayedLongPressTouchListener(val candidateView: CandidateFullView) : AccessibilityHoverHelper.NoOpHoverCallback() {
override fun onStylusDown(event: MotionEvent) {
        // The touch reaches backLayout 500 ms after stylus down, and backLayout must be non-null
        // by then or the call throws.
        postDelayedUpdate({
            TouchDispatcher.dispatch(candidateView.backLayout!!, event.x.toInt(), event.y.toInt())
        }, 500L)
    }

override fun onStylusUp(event: MotionEvent) {
        candidateView.backLayout?.run {
            // The map must contain a back_layout entry with at least one string, or the call
            // throws.
            announceForAccessibility(candidateView.descriptionMap[R.id.back_layout]!![0])
        }
    }
}
