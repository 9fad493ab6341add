/*
 * Handles stylus hover on the delete key: down is forwarded as a touch to btnDelete, and up
 * announces its first description.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.view.MotionEvent
import accessibility.hover.AccessibilityHoverHelper
import touch.TouchDispatcher
import com.vivo.ai.ime.ui.R

class DeleteKeyTouchListener(val candidateView: CandidateFullView) : AccessibilityHoverHelper.NoOpHoverCallback(){
override fun onStylusDown(event: MotionEvent) {
        // btnDelete must be set before any stylus event arrives, since both handlers assert it is
        // non-null.
        TouchDispatcher.dispatch(candidateView.btnDelete!!, event.x.toInt(), event.y.toInt())
    }

override fun onStylusUp(event: MotionEvent) {
        candidateView.btnDelete!!.run {
            // Only the first string of the btn_delete entry is spoken.
            announceForAccessibility(candidateView.descriptionMap[R.id.btn_delete]!![0])
        }
    }
}
